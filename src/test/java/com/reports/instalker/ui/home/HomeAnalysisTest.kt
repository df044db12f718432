/*
 * Robolectric tests of the analysis HomeActivity runs on launch, read through homeViewModel's
 * uiState. They cover the lists built from StubServer's data, reuse of a cached result within half
 * an hour, follower changes against an earlier run, and scroll restoring. They also cover falling
 * back to cached or empty state when the session is refused. Setting latest_user_cache_time to 0
 * in App's preferences is how a test forces a fresh analysis.
 */
package com.reports.instalker.ui.home

import com.reports.instalker.App
import com.reports.instalker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AppHost
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeAnalysisTest {
    private val server = StubServer()

    @After
    fun close() = server.close()

    /**
     * Throws if the view model has not posted a state yet.
     */
    private fun HomeActivity.state() = homeViewModel.uiState.value!!
    /**
     * Names are compared as sets, so these checks ignore list order.
     */
    private fun names(users: List<com.reports.instalker.data.remote.model.instagram.user.UserInfo>) = users.map { it.username }.toSet()

    @Test
    fun analysisShowsTheAccountAndItsLists() {
        AppHost.signIn(server)
        val state = AppHost.launchHome().state()
        assertEquals(100, state.analyzePercent)
        assertEquals("me", state.loginUserInfo?.username)
        assertEquals(setOf("frank", "grace"), names(state.notFollowers))
        assertEquals(setOf("carol", "dave", "erin"), names(state.notFollowings))
        // alice likes, comments, is a bestie, a top liker and in the activity: she ranks first
        assertEquals(listOf("alice", "carol", "dave", "bob", "erin"), state.profileVisitors.map { it.username })
        assertTrue(state.stalkers.isNotEmpty() && state.fakeBlockers.isNotEmpty())
        // With no earlier run to compare with, the first analysis has no followers lost or gained.
        assertTrue(state.followersLost.isEmpty() && state.followersGained.isEmpty())
    }

    @Test
    fun secondStartWithinHalfAnHourTakesTheCache() {
        AppHost.signIn(server)
        AppHost.launchHome()
        // Clearing the log leaves only the second launch's requests to check.
        server.requests.clear()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).create()
        val percents = ArrayList<Int>()
        // The observer is registered after create but before start, so percents posted while the
        // activity starts are recorded.
        controller.get().homeViewModel.uiState.observeForever { percents.add(it.analyzePercent) }
        val activity = controller.start().postCreate(null).resume().visible().get()
        assertTrue(AppHost.runUntil { activity.state().analyzeCompleted })
        val state = activity.state()
        // No friendships request means the lists came from the cache.
        assertTrue(server.requests.none { it.startsWith("/api/v1/friendships/") })
        assertTrue(percents.toString(), percents.all { it in 0..100 })
        assertEquals(setOf("frank", "grace"), names(state.notFollowers))
    }

    @Test
    fun laterAnalysisShowsFollowersLostAndGained() {
        AppHost.signIn(server)
        AppHost.launchHome()
        // With the cache time reset, follower 6 (erin) leaving and follower 9 (heidi) arriving
        // show up as one follower lost and one gained.
        server.data.follows.remove("6" to "1")
        server.data.follows.add("9" to "1")
        (RuntimeEnvironment.getApplication() as App).prefs.edit().putLong("latest_user_cache_time", 0).commit()
        val state = AppHost.launchHome().state()
        assertEquals(listOf("erin"), state.followersLost.map { it.username })
        assertEquals(listOf("heidi"), state.followersGained.map { it.username })
    }

    @Test
    fun scrollPositionIsKeptWhenTheViewComesBack() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        fun home() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragmentHome)!!
            .childFragmentManager.primaryNavigationFragment as? HomeFragment
        home()!!.binding.scrollView.scrollTo(0, 40)
        home()!!.binding.notFollowers.performClick()
        // Waits until the user list replaces HomeFragment as the primary fragment before going
        // back.
        AppHost.runUntil { home() == null }
        activity.onBackPressedDispatcher.onBackPressed()
        // The scroll offset of 40, set before leaving, must be back once HomeFragment returns.
        assertTrue(AppHost.runUntil { home()?.binding?.scrollView?.scrollY == 40 })
    }

    @Test
    fun refusedSessionFallsBackToTheCacheOrEmpty() {
        AppHost.signIn(server, sessionId = "wrong")
        val empty = AppHost.launchHome().state()
        // A refused session with no cache gives no account and empty lists.
        assertEquals(null, empty.loginUserInfo)
        assertTrue(empty.notFollowers.isEmpty() && empty.profileVisitors.isEmpty() && empty.storyItems.isEmpty())
        AppHost.signIn(server)
        AppHost.launchHome()
        (RuntimeEnvironment.getApplication() as App).prefs.edit().putLong("latest_user_cache_time", 0).commit()
        AppHost.signIn(server, sessionId = "wrong")
        val cached = AppHost.launchHome().state()
        assertEquals("me", cached.loginUserInfo?.username)
        assertEquals(setOf("frank", "grace"), names(cached.notFollowers))
    }
}
