package com.reports.instalker.ui.home.userlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import blockerapi.BlockerApiRepository
import com.reports.instalker.data.remote.model.blocker.BlockerUser
import dagger.hilt.android.lifecycle.HiltViewModel
import app.datastore.DataStoreRepository
import app.instagram.InstagramApiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import app.session.SessionStore
import app.userlist.TypeOfAnalyze
import app.userlist.UserListPageViewState
import util.unwrap
import javax.inject.Inject

@HiltViewModel
class UserListViewModel @Inject constructor(
    val dataStoreRepository: DataStoreRepository,
    val instagramApiRepository: InstagramApiRepository,
    val blockerApiRepository: BlockerApiRepository,
    val preferencesRepository: SessionStore,
) : BaseViewModel() {

    val mutableUsers = MutableLiveData<UserListPageViewState>()
    val users: LiveData<UserListPageViewState> = mutableUsers

    /**
     * This runs only for premium fake blockers pages. A page already loading or completed
     * returns early. The loading flag is set before the fetch, so a second call made during the
     * fetch does nothing.
     */
    suspend fun loadUserInfos() {
        val pageUiState = users.value ?: return
        if (pageUiState.premium.not() || pageUiState.analyzeType != TypeOfAnalyze.FAKE_BLOCKERS) return
        if (pageUiState.blockersLoading || pageUiState.blockersLoadingCompleted) return

        withContext(Dispatchers.Main) {
            mutableUsers.value = mutableUsers.value?.copy(blockersLoading = true)
        }

        val blockedUsers = blockerApiRepository.fetchBlockers(
            userId = preferencesRepository.getUserId(),
        )

        // Every blocker is looked up at once. fetchUserInfo fills in each BlockerUser in place, so
        // the list published after awaitAll already carries any profiles that were found.
        blockedUsers.map { blockerUser ->
            viewModelScope.async(Dispatchers.IO) {
                fetchUserInfo(blockerUser)
            }
        }.awaitAll()

        withContext(Dispatchers.Main) {
            mutableUsers.value = mutableUsers.value?.copy(
                blockersLoading = false,
                blockersLoadingCompleted = true,
                blockers = blockedUsers.mapNotNull { it.userInfo },
            )
        }
    }

    /**
     * If the fetch fails, getOrNull gives null and userInfo stays as it was.
     */
    suspend fun fetchUserInfo(blockerUser: BlockerUser) {
        val userInfo = instagramApiRepository.fetchUserInfo(
            userId = blockerUser.blockedUserId.toString(),
        ).unwrap()

        userInfo?.userInfo?.let { user ->
            blockerUser.userInfo = user
        }
    }
}
