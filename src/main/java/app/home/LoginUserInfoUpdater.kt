/*
 * Stores a UserInfo as the login user: refreshEvent.updatedLoginUser is set first, then
 * uiState.loginUserInfo. Each is set through copy, so other fields keep their values, and a null
 * current value stays null.
 */
package app.home

import android.annotation.SuppressLint
import com.reports.instalker.data.remote.model.instagram.user.UserInfo
import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The ?.copy result can be null, which is why the LiveData null-safety lint check is suppressed.
 */
@SuppressLint("NullSafeMutableLiveData")
class LoginUserInfoUpdater(
    val viewModel: HomeViewModel,
    val userInfoFromInstagramUser: UserInfo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshEvent.value = viewModel.refreshEvent.value?.copy(
                updatedLoginUser = userInfoFromInstagramUser
            )
        viewModel.uiState.value = viewModel.uiState.value?.copy(
                loginUserInfo = userInfoFromInstagramUser
            )
    }
}
