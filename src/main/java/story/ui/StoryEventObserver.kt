package story.ui

import androidx.lifecycle.Observer
import com.reports.instalker.ui.story.StoryActivity
import jp.shts.android.storiesprogressview.StoriesProgressView
import jp.shts.android.storiesprogressview.a_2

class StoryEventObserver(private val action: Int, private val activity: StoryActivity) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        // The emitted value is ignored; action 0 and 1 pick a progress-view step, and any other
        // action finishes the activity.
        when (action) {
            0 -> activity.binding.progressView.b()
            1 -> {
                // A current of -1 falls through to the first entry of n instead of index p.
                if (activity.binding.progressView.current != -1) {
                    val progressView: StoriesProgressView = activity.binding.progressView
                    val current = progressView.p
                    if (current >= 0) {
                        // Cast or index failures are printed and swallowed so the observer never
                        // throws.
                        try {
                            (progressView.n[current] as a_2).n?.m = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    (activity.binding.progressView.n[0] as a_2).b()
                }
            }
            else -> {
                activity.finish()
            }
        }
    }
}
