/*
 * Holds the story screen's state shared by the activity and its fragments: the published story
 * page, its user info, the index of the item being shown and one-shot events for touches, video
 * loading and progress. showStory publishes a story at once and, when its items are missing,
 * fetches the user's story on the IO dispatcher and posts the result. Each mutable holder has a
 * read-only or same-object alias that the views observe.
 */
package com.reports.instalker.ui.story

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.reports.instalker.data.remote.model.instagram.story.StoryItem
import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.SingleLiveEvent
import app.instagram.InstagramApiRepository
import story.ui.StoryItemPageViewState
import story.ui.StoryPageViewState
import javax.inject.Inject

class StoryViewModel @Inject constructor(
    private val instagramApiRepository: InstagramApiRepository
) : BaseViewModel() {

    val repository get() = instagramApiRepository

    /**
     * Index into the current story's items; kept in the view model so it survives activity
     * recreation, and reset to 0 by the activity between stories.
     */
    var currentItemIndex = 0

    val storyLiveData = MutableLiveData<StoryPageViewState>()
    val touchDownEvent = SingleLiveEvent<Any>()
    val touchUpEvent = SingleLiveEvent<Any>()
    val videoLoadedEvent = SingleLiveEvent<Any>()
    val videoPreparedEvent = SingleLiveEvent<Any>()
    val userInfoLiveData = MutableLiveData<StoryItemPageViewState>()
    val progressEvent = SingleLiveEvent<Any>()

    val storyData: LiveData<StoryPageViewState> = storyLiveData

    val touchDownData: SingleLiveEvent<Any> = touchDownEvent
    val touchUpData: SingleLiveEvent<Any> = touchUpEvent
    val videoLoadedData: SingleLiveEvent<Any> = videoLoadedEvent
    val videoPreparedData: SingleLiveEvent<Any> = videoPreparedEvent
    val userData: LiveData<StoryItemPageViewState> = userInfoLiveData
    val progressData: SingleLiveEvent<Any> = progressEvent

    /**
     * Returns null for an out-of-range index or when no state or items are published.
     */
    fun getCurrentItem(): StoryItem? =
        storyLiveData.value?.story?.storyItems?.getOrNull(currentItemIndex)

    fun showStory(story: StoryItemResponse) {

        val state = StoryPageViewState(story)

        // Set with value, so this runs on the main thread and observers see the state even when
        // its items are missing.
        storyLiveData.value = state

        if (story.storyItems == null) {
            // A missing user id becomes an empty string and the fetch still runs.
            val userId = story.userInfo?.id.orEmpty()
            // the items are missing, so load the user's story first
            viewModelScope.launch(Dispatchers.IO) {
                // Results from the background thread go through postValue; a null result posts
                // nothing, leaving the item-less state in place.
                instagramApiRepository.getUserStory(userId)?.let { userStory ->
                    storyLiveData.postValue(StoryPageViewState(userStory))
                    userInfoLiveData.postValue(StoryItemPageViewState(userInfo = userStory.userInfo))
                }
            }
        } else {
            // Items are already present, so user info is set directly without a fetch.
            userInfoLiveData.value = StoryItemPageViewState(userInfo = story.userInfo)
        }
    }

}
