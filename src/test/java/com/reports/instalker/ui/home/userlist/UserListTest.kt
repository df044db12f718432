/*
 * Robolectric tests of the user list screens, run against a StubServer. Each test signs in through
 * AppHost and starts HomeActivity, usually after the analysis has finished. It then taps one of
 * HomeFragment's buttons and checks the list, its rows, navigation or a toast. page() reads the
 * destination shown in the nav host, so it only works once the activity is set up. open() and
 * rows() poll the main looper through AppHost.runUntil until the screen reaches the state a check
 * needs.
 */
package com.reports.instalker.ui.home.userlist

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.datastore.DataStoreRepository
import com.reports.instalker.App
import com.reports.instalker.R
import com.reports.instalker.ui.home.HomeActivity
import com.reports.instalker.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import stubs.AppHost
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class UserListTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own server and
     * data, and close() stops it afterwards.
     */
    private val server = StubServer()

    @After
    fun close() = server.close()

    /**
     * The nav host's primaryNavigationFragment is the destination on screen. Either !! throws if
     * the host or the destination is absent.
     */
    private fun HomeActivity.page(): Fragment =
        supportFragmentManager.findFragmentById(R.id.navHostFragmentHome)!!.childFragmentManager.primaryNavigationFragment!!

    private fun HomeActivity.open(view: (HomeFragment) -> android.view.View): UserListFragment {
        // The lambda picks which HomeFragment button to tap, so one helper serves every list.
        view(page() as HomeFragment).performClick()
        // runUntil's result is ignored here: if the page never changes, the cast below throws
        // instead.
        AppHost.runUntil { page() is UserListFragment }
        return page() as UserListFragment
    }

    /** The rows' names once the list shows and, for the blockers, has loaded. */
    private fun HomeActivity.rows(fragment: UserListFragment): List<String> {
        // A null users value counts as "not loading" because of the != true check, so lists
        // without blockers only wait for items.
        AppHost.runUntil { fragment.adapter.itemCount > 0 && fragment.userListViewModel().users.value?.blockersLoading != true }
        val list = fragment.binding.recyclerView
        // measure(0, 0) passes unspecified specs, and the fixed 1000 by 2000 layout then gives the
        // RecyclerView room to create its row views. Only rows laid out inside that box are
        // returned, not every adapter item.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Each row view is cast to TextView, so a row with another view type makes this throw.
        return (0 until list.childCount).map { (list.getChildAt(it) as android.widget.TextView).text.toString() }
    }

    private fun UserListFragment.userListViewModel() =
        androidx.lifecycle.ViewModelProvider(this)[UserListViewModel::class.java]

    @Test
    fun tapBeforeTheAnalysisEndsAsksToWait() {
        AppHost.signIn(server)
        // Built directly instead of through launchHome, so the analysis has not finished when the
        // button is tapped.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        (activity.page() as HomeFragment).binding.notFollowers.performClick()
        // Runs the posted main-looper work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.please_wait_analysis_finish), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.page() is HomeFragment)
    }

    @Test
    fun listShowsItsUsersMaskedUntilPremium() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        val fragment = activity.open { it.binding.notFollowers }
        assertEquals(activity.getString(R.string.not_followers), fragment.binding.toolbar.title)
        assertEquals(listOf("7", "8"), fragment.adapter.users.mapNotNull { it.id }.sorted())
        // Compared by length because row order is not fixed. The masks are 9 and 11 characters,
        // the lengths of "Frank Fox" and "Grace Green" shown after premium.
        assertEquals(listOf("*********", "***********"), activity.rows(fragment).sortedBy { it.length })
        DataStoreRepository((RuntimeEnvironment.getApplication() as App).prefs).savePremium(true)
        // Waits for the adapter to see premium before the rows are read again.
        AppHost.runUntil { fragment.adapter.premium }
        assertEquals(listOf("Frank Fox", "Grace Green"), activity.rows(fragment).sorted())
    }

    @Test
    fun oneListShowsNamesWithoutPremium() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        val fragment = activity.open { it.binding.notFollowings }
        assertEquals(listOf("Carol Clark", "Dave Davis", "Erin Evans"), activity.rows(fragment).sorted())
    }

    @Test
    fun premiumFakeBlockersListShowsTheBlockers() {
        AppHost.signIn(server)
        // Premium is saved before the launch, so the blockers list opens with names.
        DataStoreRepository((RuntimeEnvironment.getApplication() as App).prefs).savePremium(true)
        val activity = AppHost.launchHome()
        val fragment = activity.open { it.binding.fakeBlockers }
        assertEquals(listOf("Heidi Hill", "Ivan Irwin"), activity.rows(fragment).sorted())
    }

    @Test
    fun rowTapOpensSubscriptions() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        val fragment = activity.open { it.binding.profileVisitors }
        // Called for its wait and layout, so that child 0 exists to be tapped.
        activity.rows(fragment)
        fragment.binding.recyclerView.getChildAt(0).performClick()
        AppHost.runUntil { activity.navController.currentDestination?.id == R.id.subscriptionsFragment }
        assertEquals(R.id.subscriptionsFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun upCloseAndBackReturnHome() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        // The three ways out: the toolbar up item, the close button and system back.
        val back = listOf<(UserListFragment) -> Unit>(
            { it.onOptionsItemSelected(RoboMenuItem(android.R.id.home)) },
            { it.binding.closeButton.performClick() },
            { activity.onBackPressedDispatcher.onBackPressed() },
        )
        // Each pass opens the list again from home, so every press must land back on HomeFragment
        // for the next open to work.
        back.forEach { press ->
            press(activity.open { it.binding.stalkers })
            assertTrue(AppHost.runUntil { activity.page() is HomeFragment })
        }
    }

    @Test
    fun recreatedWithoutAListShowsNothing() {
        AppHost.signIn(server)
        // Keeps the controller, not just the activity, so the activity can be recreated later.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Waits the way launchHome does, but without losing the controller.
        AppHost.runUntil { controller.get().homeViewModel.uiState.value?.analyzeCompleted == true }
        controller.get().open { it.binding.followersLost }
        // Destroys and rebuilds the activity. controller.get() then returns the new instance,
        // whose restored destination is read below.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().page() as UserListFragment
        assertEquals(0, fragment.adapter.itemCount)
    }
}
