// Stand-in for jp.shts.android.storiesprogressview (not served by any registry): a small working
// view with just the members the app calls, compiled with the app.
package jp.shts.android.storiesprogressview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * One bar per story item, filled one after another over each item's duration.
 */
class StoriesProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface StoriesListener {
        fun onNext()
        fun onPrev()
        fun onComplete()
    }

    /** The bar running now; -1 before the first one starts. */
    var current = -1
    var isComplete = false

    private var listener: StoriesListener? = null
    private val bars = ArrayList<ProgressBar>()
    private var durations = LongArray(0)
    private var elapsed = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            elapsed += TICK_MILLIS
            bars[current].progress = elapsed.toInt()
            if (elapsed >= durations[current]) finishCurrent() else postDelayed(this, TICK_MILLIS)
        }
    }

    fun setStoriesCountWithDurations(durations: LongArray) {
        stop()
        this.durations = durations
        removeAllViews()
        bars.clear()
        durations.forEach { duration ->
            val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            bar.max = duration.toInt()
            addView(bar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            bars.add(bar)
        }
    }

    fun setStoriesListener(listener: StoriesListener) {
        this.listener = listener
    }

    fun startStories() {
        if (bars.isNotEmpty()) start(0)
    }

    fun pause() = stop()

    fun resume() {
        if (current in bars.indices && !isComplete && !running) {
            running = true
            postDelayed(tick, TICK_MILLIS)
        }
    }

    /** Ends the running bar at once, as if its time were up. */
    fun skip() {
        if (current in bars.indices && !isComplete) finishCurrent()
    }

    /** Starts the previous bar again. */
    fun reverse() {
        if (current > 0 && !isComplete) {
            start(current - 1)
            listener?.onPrev()
        }
    }

    fun destroy() {
        stop()
        listener = null
    }

    private fun start(index: Int) {
        stop()
        current = index
        elapsed = 0
        bars.forEachIndexed { i, bar -> bar.progress = if (i < index) bar.max else 0 }
        resume()
    }

    private fun finishCurrent() {
        stop()
        bars[current].progress = bars[current].max
        if (current < bars.size - 1) {
            start(current + 1)
            listener?.onNext()
        } else {
            isComplete = true
            listener?.onComplete()
        }
    }

    private fun stop() {
        running = false
        removeCallbacks(tick)
    }

    private companion object {
        const val TICK_MILLIS = 50L
    }
}
