/*
 * Suspend block with the shape a coroutine builder takes that asks the view model to fetch info
 * for one blocker; the scope argument is unused.
 */
package app.userlist

import com.reports.instalker.data.remote.model.blocker.BlockerUser
import com.reports.instalker.ui.home.userlist.UserListViewModel
import kotlinx.coroutines.CoroutineScope

class FetchBlockerUserInfoCoroutine constructor(
        private val model: UserListViewModel,
        private val user: BlockerUser
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        model.fetchUserInfo(user)
    }
}
