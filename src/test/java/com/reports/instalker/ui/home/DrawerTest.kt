/*
 * Robolectric tests of the home activity's drawer: opening and closing it from the header, each
 * menu item's intent, the logout dialog's two answers, and how Back and navigation change the
 * drawer lock. The main looper is idled by hand after each click so that posted work runs before
 * the checks.
 */
package com.reports.instalker.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.session.SharedPreferencesSessionStore
import com.reports.instalker.App
import com.reports.instalker.R
import java.security.Permission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.AppHost
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private val server = StubServer()
    /**
     * Reads the same preferences the app writes, so the test can see whether logout kept or
     * cleared the session.
     */
    private val sessionStore = SharedPreferencesSessionStore((RuntimeEnvironment.getApplication() as App).prefs)

    @After
    fun close() = server.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(): HomeActivity {
        AppHost.signIn(server)
        return AppHost.launchHome()
    }

    /** Whether the drawer is open once its slide has run (nothing draws here, so its scroll is run by hand). */
    private fun HomeActivity.drawerOpen(): Boolean {
        // Twenty steps of 50 ms give the slide a second of looper time, and computeScroll moves it
        // along on each step.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            binding.drawerLayout.computeScroll()
        }
        return binding.drawerLayout.isDrawerOpen(GravityCompat.START)
    }

    @Test
    fun headerOpensTheDrawerAndCloseClosesIt() {
        val activity = launch()
        activity.binding.leftButton.performClick()
        idle()
        assertTrue(activity.drawerOpen())
        activity.binding.closeButton.performClick()
        idle()
        assertFalse(activity.drawerOpen())
    }

    @Test
    fun menuItemsStartTheirIntentsAndCloseTheDrawer() {
        val activity = launch()
        val menu = activity.binding.menuRecyclerView
        // Measure and layout make the RecyclerView create its rows; without them
        // findViewHolderForAdapterPosition finds none.
        menu.measure(0, 0)
        menu.layout(0, 0, 600, 2000)
        // Position 0 is left out because it opens subscriptions rather than starting an activity;
        // positions 2 and 3 send mail to the same address.
        val expected = listOf(
            1 to "market://details?id=com.reports.instalker",
            2 to "mailto:" + activity.getString(R.string.support_email),
            3 to "mailto:" + activity.getString(R.string.support_email),
            4 to activity.getString(R.string.terms_of_use_url),
            5 to activity.getString(R.string.privacy_policy_url),
        )
        expected.forEach { (position, uri) ->
            activity.binding.drawerLayout.openDrawer(GravityCompat.START)
            assertTrue(activity.drawerOpen())
            menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
            // nextStartedActivity removes the intent it returns, so each round reads the intent
            // its own click started.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(uri, intent.data.toString())
            assertTrue(intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SENDTO)
            assertFalse(activity.drawerOpen())
        }
    }

    @Test
    fun logoutNoKeepsTheSessionAndYesClearsItThenRestarts() {
        val activity = launch()
        activity.binding.logoutButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(sessionStore.hasSession())
        activity.binding.logoutButton.performClick()
        idle()
        // The restart exits the process: here the exit is stopped and seen
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) = Unit
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        } catch (e: SecurityException) {
            // The exit was reached, so the session must already be cleared and a restart intent
            // started with CLEAR_TASK.
            assertFalse(sessionStore.hasSession())
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return
        } finally {
            // The manager is removed on every path, so it does not outlast this test.
            System.setSecurityManager(null)
        }
        // Reached only when the yes answer never tried to exit.
        throw AssertionError("the app did not restart")
    }

    @Test
    fun backTwiceOnHomeFinishesAndListsLockTheDrawer() {
        val activity = launch()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
        activity.homeViewModel.openSubscriptions()
        idle()
        // A non-home destination locks the drawer closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        // On home, the first Back leaves the activity running and the second finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
