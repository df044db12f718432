// The start command's host (see README): starts the stand-in server, signs in, launches HomeActivity
// under Robolectric, runs it until the analysis has finished and prints what the home screen shows.
package stubs

import com.reports.instalker.ui.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenLauncher {
    @Test
    fun start() {
        StubServer().use { server ->
            AppHost.signIn(server)
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            check(AppHost.runUntil { activity.homeViewModel.uiState.value?.analyzeCompleted == true }) { "the analysis did not finish" }
            println("---- home screen ----")
            AppHost.visibleTexts(activity).forEach(::println)
            println("---------------------")
        }
    }
}
