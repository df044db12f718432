/*
 * Pauses or starts the video fragment's media player whenever the observed value changes, ignoring
 * the value itself.
 */
package story.ui

import androidx.lifecycle.Observer
import com.reports.instalker.ui.story.StoryVideoFragment
import logging.Logger

class MediaPlaybackObserver(private val fragment: StoryVideoFragment, private val action: Int) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Action 0 pauses and any other action starts playback. A null player does nothing, and
        // exceptions are logged with an empty message when they have none.
        when (action) {
            0 -> {
                try {
                    fragment.mediaPlayer?.pause()
                } catch (ex: Exception) {
                    Logger.e(ex.message ?: "")
                }
            }
            else -> {
                try {
                    fragment.mediaPlayer?.start()
                } catch (ex: Exception) {
                    Logger.e(ex.message ?: "")
                }
            }
        }
    }
}
