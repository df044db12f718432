// The host's part, standing in for sign-in and a device: puts the session and the stand-in's
// addresses into the app's preferences, runs the main looper, reads what the screen shows.
package stubs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.reports.instalker.App
import com.reports.instalker.ui.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object AppHost {

    /** Signs in as sign-in would, with the given session, against the stand-in. */
    fun signIn(server: StubServer, sessionId: String = server.data.sessionId) {
        (RuntimeEnvironment.getApplication() as App).prefs.edit()
            .putString("instagram_user_id", server.data.userId)
            .putString("instagram_session_id", sessionId)
            .putString(App.KEY_INSTAGRAM_API_URL, server.instagramApiUrl)
            .putString(App.KEY_BLOCKER_API_URL, server.blockerApiUrl)
            .commit()
    }

    /** Launches the home screen and runs it until the analysis has finished. */
    fun launchHome(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        check(runUntil { activity.homeViewModel.uiState.value?.analyzeCompleted == true }) { "the analysis did not finish" }
        return activity
    }

    /** Runs the main looper until done() holds, waiting for background work; false on timeout. */
    fun runUntil(timeoutMillis: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The texts of the activity's shown text views, in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return texts
    }
}
