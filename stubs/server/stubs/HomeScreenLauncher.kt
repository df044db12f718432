// The start command's host (see README): starts the stand-in server, signs in, launches HomeActivity
// under Robolectric, runs it until the analysis has finished and prints what the home screen shows.
package stubs

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenLauncher {
    @Test
    fun start() {
        StubServer().use { server ->
            AppHost.signIn(server)
            val activity = AppHost.launchHome()
            println("---- home screen ----")
            AppHost.visibleTexts(activity).forEach(::println)
            println("---------------------")
        }
    }
}
