/*
 * Pushes a story item view state, which may be null, into the video fragment's binding and applies
 * it at once.
 */
package story.ui

import com.reports.instalker.ui.story.StoryVideoFragment

class MediaPlaybackHandler(private val fragment: StoryVideoFragment) :
    (StoryItemPageViewState?) -> Unit {

    override fun invoke(data: StoryItemPageViewState?) {
        fragment.binding.apply {
            setViewState(data)
            executePendingBindings()
        }
    }
}
