/*
 * Robolectric tests of the story viewer. openStory taps an item in the home screen's story tray
 * and catches the intent that the tap starts. It then builds StoryActivity from that intent by
 * hand. The tests move the paused main looper's clock with advance(). They check which fragment
 * fills frameLayoutStoryContent, whose name it shows and the index in StoriesProgressView.
 */
package com.reports.instalker.ui.story

import android.os.Looper
import android.widget.TextView
import com.reports.instalker.R
import com.reports.instalker.ui.home.HomeActivity
import com.reports.instalker.ui.home.HomeFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.AppHost
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class StoryTest {
    private val server = StubServer()

    @After
    fun close() = server.close()

    /** Taps the tray at position and opens the story viewer that the tap starts. */
    private fun openStory(position: Int): StoryActivity {
        AppHost.signIn(server)
        val home = AppHost.launchHome()
        val tray = (home.supportFragmentManager.findFragmentById(R.id.navHostFragmentHome)!!
            .childFragmentManager.primaryNavigationFragment as HomeFragment).binding.storyList
        // The tray is measured and laid out at 2000 by 300 so the holder at the given position
        // exists. findViewHolderForAdapterPosition gives null for an unlaid position, and the !!
        // then throws.
        tray.measure(0, 0)
        tray.layout(0, 0, 2000, 300)
        tray.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records started activities instead of launching them, so the viewer is built
        // from this intent below.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(StoryActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(StoryActivity::class.java, intent).setup().get()
    }

    private fun StoryActivity.item() = supportFragmentManager.findFragmentById(R.id.frameLayoutStoryContent)

    private fun StoryActivity.userName() = item()!!.requireView().findViewById<TextView>(R.id.storyUserName).text.toString()

    /**
     * idleFor moves the main looper's clock forward by millis and runs every task due within that
     * span, including the progress view's ticks.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun storyPlaysItsItemsThenTheNextUsersAndCloses() {
        val activity = openStory(2)
        assertTrue(activity.item() is StoryImageFragment)
        assertEquals("bob", activity.userName())
        // 4100 ms carries the viewer past bob's image to carol, whose bar index starts again at 0.
        advance(4100)
        // carol's story came without items: the viewer loads them
        assertTrue(AppHost.runUntil { activity.binding.storiesProgress.current == 0 && activity.userName() == "carol" })
        // A second 4100 ms ends carol's story, the last one, so the viewer finishes.
        advance(4100)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoProgressWaitsUntilPrepared() {
        val activity = openStory(1)
        // After the first item, position 1 goes on to a video, shown by index 1 below.
        advance(4100)
        val video = activity.item() as StoryVideoFragment
        assertEquals(1, activity.binding.storiesProgress.current)
        // 7000 ms pass without the player being prepared, and the index stays at 1, so progress is
        // held until then.
        advance(7000)
        assertEquals(1, activity.binding.storiesProgress.current)
        // The prepared callback is fired by hand with a null player, as the shadow video view
        // never prepares on its own.
        shadowOf(video.binding.videoView).onPreparedListener.onPrepared(null)
        // 6200 ms after preparing is enough to finish the video and move on to bob's story.
        advance(6200)
        assertEquals("bob", activity.userName())
    }

    @Test
    fun swipesSkipAndGoBackAndBackCloses() {
        val activity = openStory(1)
        fun swipe(fromX: Float, toX: Float) {
            // A down at fromX and an up at toX, 100 ms apart, at the same height. From 500 to 100
            // is a right-to-left swipe that skips ahead, and the reverse swipe goes back.
            val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, fromX, 100f, 0)
            activity.onTouchEvent(down)
            activity.onTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, toX, 100f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        swipe(500f, 100f)
        assertTrue(activity.item() is StoryVideoFragment)
        swipe(100f, 500f)
        assertTrue(activity.item() is StoryImageFragment)
        // System back closes the viewer from any item.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
