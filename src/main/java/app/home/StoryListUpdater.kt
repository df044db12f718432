/*
 * Pushes a page state into the fragment's binding, flushes bindings at once, then hands the story
 * items to the adapter.
 */
package app.home

import com.reports.instalker.ui.home.HomeFragment

class StoryListUpdater(
    private val fragment: HomeFragment,
) : Function1<HomeFragmentPageViewState, Unit> {
    override fun invoke(state: HomeFragmentPageViewState) {
        val binding = fragment.binding
        binding.viewState = state
        binding.executePendingBindings()
        fragment.storyListAdapter.submitList(state.storyItems)
    }
}
