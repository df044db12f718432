/*
 * Wraps one non-null story item response as the state of a story page.
 */
package story.ui

import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse

data class StoryPageViewState(val story: StoryItemResponse)
