/*
 * Suspend block that stores finished blocker results in the view model's users state and marks
 * loading as done and completed.
 */
package app.userlist

import com.reports.instalker.data.remote.model.blocker.BlockerUser
import com.reports.instalker.ui.home.userlist.UserListViewModel
import kotlinx.coroutines.CoroutineScope

class FetchBlockersResultCoroutine constructor(
        private val model: UserListViewModel,
        private val blockers: List<BlockerUser>
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        // Blockers without userInfo are dropped, so three blockers with one missing give a
        // two-item list; a null current state stays null.
        model.mutableUsers.value = model.users.value?.copy(
                blockers = blockers.mapNotNull { it.userInfo },
                blockersLoading = false,
                blockersLoadingCompleted = true
        )
    }
}
