/*
 * Replaces storyItems in the view model's UI state with the given stories, keeping the other
 * fields; a null state stays null.
 */
package app.home

import android.annotation.SuppressLint
import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse
import com.reports.instalker.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The ?.copy result can be null, so the LiveData null-safety lint check is suppressed.
 */
@SuppressLint("NullSafeMutableLiveData")
class UserStoriesUpdater(
    val model: HomeViewModel,
    val stories: List<StoryItemResponse>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.uiState.value = model.uiState.value?.copy(
            storyItems = stories
        )
    }
}
