package com.reports.instalker.billing

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing.BillingSetupListener
import app.billing.LifecycleScopeProvider
import app.billing.RetryConnectionCoroutine
import app.home.PurchaseStateHandler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.reports.instalker.ui.home.HomeActivity
import kotlinx.coroutines.launch

/**
 * Google Play Billing for the activity's lifetime: connects when it is created, reconnects with a
 * growing delay, ends the connection when it is destroyed.
 */
class BillingHelper(val activity: HomeActivity) : DefaultLifecycleObserver {

    var billingClient: BillingClient? = null
    var connectedHandler: ((Boolean) -> Unit)? = null
    var disconnectedHandler: ((Boolean) -> Unit)? = null
    var retryDelaySeconds = 0
    val setupListener = BillingSetupListener(this)

    /**
     * The connection state goes to connectedHandler when connected, to disconnectedHandler when not.
     */
    val onConnected: ((Boolean) -> Unit)?
        get() = { connected -> (if (connected) connectedHandler else disconnectedHandler)?.invoke(connected) }

    // A completed purchase is handled like the restored ones
    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            PurchaseStateHandler(activity)(purchases)
        }
    }

    fun coroutineScope() = LifecycleScopeProvider(this)()

    fun scope() = coroutineScope()

    /**
     * Connects again after retryDelaySeconds, which doubles each time up to a minute.
     */
    fun scheduleRetry() {
        retryDelaySeconds = (retryDelaySeconds * 2).coerceIn(1, 60)
        coroutineScope().launch { RetryConnectionCoroutine(this@BillingHelper).run() }
    }

    override fun onCreate(owner: LifecycleOwner) {
        billingClient = BillingClient.newBuilder(activity)
            .setListener(purchasesListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient?.startConnection(setupListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billingClient?.endConnection()
        billingClient = null
    }
}
