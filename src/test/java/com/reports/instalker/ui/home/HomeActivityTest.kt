/*
 * Robolectric test that a signed-in launch of HomeActivity lands on the home destination, with
 * HomeFragment as the nav host's primary fragment, and that the activity asks for the notification
 * permission.
 */
package com.reports.instalker.ui.home

import android.Manifest
import com.reports.instalker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.AppHost
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val server = StubServer()

    @After
    fun close() = server.close()

    @Test
    fun launchShowsHomeFragmentAndAsksForNotifications() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragmentHome)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HomeFragment)
        // Only the latest permission request is checked, so the notification permission must be
        // part of that one.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }
}
