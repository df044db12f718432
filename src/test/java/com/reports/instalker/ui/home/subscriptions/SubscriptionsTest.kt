/*
 * Robolectric tests of the subscriptions screen inside HomeActivity. The screen must open from the
 * drawer's first item and from the header's right button, and show its title, up icon and three
 * plan buttons. It must sell nothing while no billing store connects. Reporting a purchase, or
 * none, through PurchaseStateHandler must set or clear premium.
 */
package com.reports.instalker.ui.home.subscriptions

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.home.PurchaseStateHandler
import app.session.SharedPreferencesSessionStore
import com.android.billingclient.api.Purchase
import com.reports.instalker.App
import com.reports.instalker.R
import com.reports.instalker.ui.home.HomeActivity
import com.reports.instalker.ui.home.userlist.UserListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AppHost
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private val server = StubServer()
    private val sessionStore = SharedPreferencesSessionStore((RuntimeEnvironment.getApplication() as App).prefs)

    @After
    fun close() = server.close()

    /**
     * Returns the fragment currently shown in the home nav host.
     */
    private fun HomeActivity.page() =
        supportFragmentManager.findFragmentById(R.id.navHostFragmentHome)!!.childFragmentManager.primaryNavigationFragment

    /**
     * Waits for the navigation to land, failing the test if it never does.
     */
    private fun HomeActivity.openedSubscriptions(): SubscriptionsFragment {
        assertTrue(AppHost.runUntil { page() is SubscriptionsFragment })
        return page() as SubscriptionsFragment
    }

    @Test
    fun opensFromTheDrawerAndTheHeaderWithTitlePlansAndUp() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        val menu = activity.binding.menuRecyclerView
        menu.measure(0, 0)
        menu.layout(0, 0, 600, 2000)
        // The drawer's first row opens subscriptions.
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val fragment = activity.openedSubscriptions()
        assertEquals(activity.getString(R.string.subscriptions_title), fragment.binding.toolbar.title)
        assertNotNull(fragment.binding.toolbar.navigationIcon)
        assertTrue(listOf(fragment.binding.weeklyButton, fragment.binding.monthlyButton, fragment.binding.monthly3Button).all { it.visibility == View.VISIBLE })
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.runUntil { activity.page() !is SubscriptionsFragment }
        activity.binding.rightButton.performClick()
        activity.openedSubscriptions()
    }

    @Test
    fun withoutAStoreNothingIsSoldAndTheConnectionIsRetried() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        // No store answers here, so the billing helper schedules a retry with a delay above zero.
        assertTrue(AppHost.runUntil { activity.billingHelper.retryDelaySeconds > 0 })
        activity.binding.rightButton.performClick()
        val fragment = activity.openedSubscriptions()
        val prices = listOf(R.id.weeklyPrice, R.id.monthlyPrice, R.id.monthly3Price)
        // Without a store, the prices stay empty.
        assertTrue(prices.all { fragment.requireView().findViewById<TextView>(it).text.isEmpty() })
        fragment.binding.weeklyButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A plan tap with no store starts no purchase flow, leaves the screen open and grants no
        // premium.
        assertEquals(null, activity.homeViewModel.launchPurchaseFlow.value)
        assertTrue(activity.page() is SubscriptionsFragment)
        assertFalse(sessionStore.isPremium())
    }

    @Test
    fun reportedPurchaseMakesPremiumAndNoneTakesItBack() {
        AppHost.signIn(server)
        val activity = AppHost.launchHome()
        // A weekly purchase, in the JSON form Purchase parses and with an empty signature, is
        // handed to the handler directly.
        PurchaseStateHandler(activity)(listOf(Purchase("{\"productId\":\"com.instalker.weekly\",\"purchaseTime\":1}", "")))
        assertTrue(AppHost.runUntil { sessionStore.isPremium() })
        activity.binding.drawerLayout.closeDrawers()
        (activity.page()!!.requireView().findViewById<View>(R.id.notFollowers)).performClick()
        // The user list opened from home sees premium once the session has it.
        assertTrue(AppHost.runUntil { (activity.page() as? UserListFragment)?.adapter?.premium == true })
        // An empty purchase list takes premium away again.
        PurchaseStateHandler(activity)(emptyList())
        assertTrue(AppHost.runUntil { !sessionStore.isPremium() })
    }
}
