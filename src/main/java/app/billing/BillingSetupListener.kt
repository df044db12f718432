/*
 * Reacts to billing-client connection events on behalf of BillingHelper. A successful setup
 * reports true through onConnected, resets retryDelaySeconds to 0, then launches an IO coroutine
 * in the helper's scope that queries owned one-time products and prints the outcome. A failed
 * setup or a dropped service reports false and hands off to scheduleRetry, so reconnecting depends
 * on that helper method.
 */
package app.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.reports.instalker.billing.BillingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingSetupListener(private val billingHelper: BillingHelper) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Response code 0 is the library's OK value; any other code counts as a failed setup.
        if (result.responseCode == 0) {
            billingHelper.onConnected?.invoke(true)
            // After this reset, a RetryConnectionCoroutine run waits 0 * 1000 = 0 ms unless
            // scheduleRetry raises the delay first.
            billingHelper.retryDelaySeconds = 0
            billingHelper.coroutineScope().launch(Dispatchers.IO) {
                // Restore purchased in-app products
                billingHelper.billingClient?.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("inapp")
                        .build()
                ) { billingResult, purchases ->
                    if (billingResult.responseCode == 0) {
                        // The results are only printed; nothing is stored or passed back to
                        // BillingHelper.
                        if (purchases.isNotEmpty()) {
                            println("In-App Products Purchased:")
                            for (purchase in purchases) {
                                println("Product ID: ${purchase.products}")
                            }
                        } else {
                            println("No In-App Products Purchased")
                        }
                    } else {
                        println("Failed to fetch purchases: ${billingResult.debugMessage}")
                    }
                }
            }
        } else {
            billingHelper.onConnected?.invoke(false)
            billingHelper.scheduleRetry()
        }
    }

    override fun onBillingServiceDisconnected() {
        billingHelper.onConnected?.invoke(false)
        billingHelper.scheduleRetry()
    }
}
