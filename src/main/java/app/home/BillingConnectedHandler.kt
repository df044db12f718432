/*
 * Reacts to a billing connection result. When connected is true, it launches two independent
 * coroutines on the billing helper's scope using Dispatchers.IO. One queries details for three
 * subscription product ids and passes them to ProductDetailsUpdater. The other restores existing
 * subscriptions and hands them to PurchaseStateHandler. When connected is false, nothing happens,
 * and neither coroutine waits for the other.
 */
package app.home

import app.billing.RestoreSubscriptionsCoroutine
import app.billing.SubscriptionSkuQuery
import com.reports.instalker.billing.BillingHelper
import com.reports.instalker.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingConnectedHandler(
    val activity: HomeActivity,
    val billingHelper: BillingHelper
) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        when (connected) {
            true -> {
                listOf(
                    "com.instalker.weekly", "com.instalker.monthly", "com.instalker.monthly3"
                ).apply {
                    // Inside apply, this is the id list, so the query gets exactly these three
                    // ids.
                    billingHelper.scope().launch(
                        Dispatchers.IO, block = SubscriptionSkuQuery(
                            productIds = this,
                            billingHelper = billingHelper,
                            callback = ProductDetailsUpdater(activity = activity)
                        )
                    )
                }
                billingHelper.scope().launch(
                    Dispatchers.IO, block = RestoreSubscriptionsCoroutine(
                        billingHelper = billingHelper, callback = PurchaseStateHandler(
                            activity = activity
                        )
                    )
                )
            }
            else -> {}
        }
    }
}
