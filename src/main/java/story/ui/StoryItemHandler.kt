/*
 * Pushes a story item view state, which may be null, into the image fragment's binding and applies
 * it at once.
 */
package story.ui

import com.reports.instalker.ui.story.StoryImageFragment

class StoryItemHandler(private val fragment: StoryImageFragment) :
    (StoryItemPageViewState?) -> Unit {

    override fun invoke(data: StoryItemPageViewState?) {
        fragment.binding.apply {
            setViewState(data)
            executePendingBindings()
        }
    }
}
