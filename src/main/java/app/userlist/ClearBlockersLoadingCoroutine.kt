/*
 * Suspend block that marks blockers as loading by copying the view model's users state; if that
 * state is null, null is written back.
 */
package app.userlist

import com.reports.instalker.ui.home.userlist.UserListViewModel
import kotlinx.coroutines.CoroutineScope

class ClearBlockersLoadingCoroutine constructor(
    private val model: UserListViewModel
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        model.mutableUsers.value = model.users.value?.copy(blockersLoading = true)
    }
}
