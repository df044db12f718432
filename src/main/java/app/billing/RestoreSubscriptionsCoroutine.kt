/*
 * Queries the subscriptions the user currently owns and hands them to a callback. Invoked as a
 * suspend function, it ignores the scope and calls run. On an OK response the purchases go through
 * RestoredPurchasesDelivery, which drops null entries. On any other response the callback gets an
 * empty list.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.reports.instalker.billing.BillingHelper
import kotlinx.coroutines.CoroutineScope

class RestoreSubscriptionsCoroutine(
    private val billingHelper: BillingHelper,
    private val callback: (List<Purchase>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // If billingClient is null the query is skipped and the callback is never called.
        billingHelper.billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("subs")
                .build()
        ) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                RestoredPurchasesDelivery(callback, purchases).run()
            } else {
                callback(emptyList())
            }
        }
    }
}
