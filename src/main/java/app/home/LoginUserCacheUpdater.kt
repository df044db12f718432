package app.home

import com.reports.instalker.data.local.model.UserCache
import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

class LoginUserCacheUpdater(
    val model: HomeViewModel,
    val cache: UserCache,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val viewModel = model
        val loginUserCache = cache
        viewModel.refreshEvent.value = viewModel.refreshEvent.value?.copy(
                updatedLoginUser = loginUserCache.loginUser
            )
        viewModel.uiState.value = viewModel.uiState.value?.copy(
                loginUserInfo = loginUserCache.loginUser
            )
    }
}
