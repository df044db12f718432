package story.ui

import api.ApiResult
import com.reports.instalker.data.remote.model.instagram.story.UserStoryResponse
import com.reports.instalker.ui.story.StoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.unwrap
import util.isSuccess

/**
 * The fetch runs on the caller's dispatcher; LiveData writes switch to Main because setting a
 * value needs the main thread.
 */
suspend fun StoryViewModel.fetchUserStory(userName: String) {
    val result: ApiResult<UserStoryResponse?> = repository.fetchUserStoryDetail(userName)
    if (result.isSuccess()) {
        // A successful result with a null body counts as a missing story.
        val storyItemResponse = result.unwrap()?.storyItemResponse
        if (storyItemResponse != null) {
            withContext(Dispatchers.Main) {
                // Only replaces an existing state; if storyLiveData holds null it stays null.
                storyLiveData.value = storyLiveData.value?.let {
                    StoryPageViewState(storyItemResponse)
                }
                userInfoLiveData.value = StoryItemPageViewState(storyItemResponse.userInfo)
            }
        } else {
            withContext(Dispatchers.Main) {
                // A missing story, an empty body and a failed call emit null on progressEvent.
                progressEvent.value = null
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            progressEvent.value = null
        }
    }
}
