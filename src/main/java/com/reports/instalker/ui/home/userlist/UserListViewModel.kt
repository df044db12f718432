package com.reports.instalker.ui.home.userlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import blockerapi.BlockerApiRepository
import com.reports.instalker.data.remote.model.blocker.BlockerUser
import dagger.hilt.android.lifecycle.HiltViewModel
import datastore.DataStoreRepository
import app.instagram.InstagramApiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import app.session.SessionStore
import app.userlist.UserListPageViewState
import util.getOrNull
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
     * This runs only for premium pages with analyzeType 3. A page already loading or completed
     * returns early. The loading flag is set before the fetch, so a second call made during the
     * fetch does nothing.
     */
    suspend fun loadUserInfos() {
        val pageUiState = users.value ?: return
        if (pageUiState.premium.not() || pageUiState.analyzeType != 3) return
        if (pageUiState.blockersLoading || pageUiState.blockersLoadingCompleted) return

        withContext(Dispatchers.Main) {
            mutableUsers.value = mutableUsers.value?.copy(blockersLoading = true)
        }

        val blockedUsers = blockerApiRepository.fetchBlockers(
            userId = preferencesRepository.getUserId(),
        )

        // Every blocker is looked up at once. loadUserInfo fills in each BlockerUser in place, so
        // the list published after awaitAll already carries any profiles that were found.
        blockedUsers.map { blockerUser ->
            viewModelScope.async(Dispatchers.IO) {
                loadUserInfo(blockerUser)
            }
        }.awaitAll()

        withContext(Dispatchers.Main) {
            mutableUsers.value = mutableUsers.value?.copy(
                blockersLoading = false,
                blockersLoadingCompleted = true,
                blockedUsers = blockedUsers,
            )
        }
    }

    /**
     * If the fetch fails, getOrNull gives null and userInfo stays as it was.
     */
    private suspend fun loadUserInfo(blockerUser: BlockerUser) {
        val userInfo = instagramApiRepository.fetchUserInfo(
            userId = blockerUser.blockedUserId.toString(),
        ).getOrNull()

        userInfo?.userInfo?.let { user ->
            blockerUser.userInfo = user
        }
    }
}
