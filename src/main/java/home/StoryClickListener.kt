package home

import com.reports.instalker.ui.home.HomeFragment

/**
 * Opens the story viewer at the tapped position of the tray.
 */
class StoryClickListener(private val fragment: HomeFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.viewModel.storyClickEvent.value = index
    }
}
