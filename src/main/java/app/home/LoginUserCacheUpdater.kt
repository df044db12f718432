/*
 * Pushes the cached login user into two view-model values: refreshEvent's updatedLoginUser first,
 * then uiState's loginUserInfo. Each copy keeps the other fields, and a null current value stays
 * null.
 */
package app.home

import com.reports.instalker.data.local.model.UserCache
import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class LoginUserCacheUpdater(
    val viewModel: HomeViewModel,
    val loginUserCache: UserCache,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshEvent.value = viewModel.refreshEvent.value?.copy(
                updatedLoginUser = loginUserCache.loginUser
            )
        viewModel.uiState.value = viewModel.uiState.value?.copy(
                loginUserInfo = loginUserCache.loginUser
            )
    }
}
