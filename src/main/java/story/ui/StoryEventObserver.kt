package story.ui

import androidx.lifecycle.Observer
import com.reports.instalker.ui.story.StoryActivity
import jp.shts.android.storiesprogressview.StoriesProgressView

class StoryEventObserver(private val activity: StoryActivity, private val action: Int) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        // The emitted value is ignored; action 0 and 1 pick a progress-view step, and any other
        // action finishes the activity.
        when (action) {
            0 -> activity.binding.storiesProgress.pause()
            1 -> {
                // A current of -1 means no bar has started yet, so the first one starts.
                if (activity.binding.storiesProgress.current != -1) {
                    val progressView: StoriesProgressView = activity.binding.storiesProgress
                    val current = progressView.current
                    if (current >= 0) {
                        // Failures are printed and swallowed so the observer never throws.
                        try {
                            progressView.resume()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.binding.storiesProgress.startStories()
                }
            }
            else -> {
                activity.finish()
            }
        }
    }
}
