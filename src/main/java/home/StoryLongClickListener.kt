package home

import com.reports.instalker.ui.home.HomeFragment

/**
 * A long press opens the story as a tap does.
 */
class StoryLongClickListener(fragment: HomeFragment) : (Int) -> Unit by StoryClickListener(fragment)
