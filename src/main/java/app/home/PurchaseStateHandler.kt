/*
 * Turns a restored purchase list into the premium flag: an empty list gives updatePremium(false),
 * and any purchase at all gives true.
 */
package app.home

import com.android.billingclient.api.Purchase
import com.reports.instalker.ui.home.HomeActivity

class PurchaseStateHandler(
    val activity: HomeActivity
) : (List<Purchase>) -> Unit {
    override fun invoke(purchases: List<Purchase>) {
        val model = activity.homeViewModel
        // maxByOrNull returns null only for an empty list; which purchase is latest does not
        // change the outcome.
        when (purchases.maxByOrNull { it.purchaseTime }) {
            null -> {
                model.updatePremium(
                    premium = false
                )
            }
            else -> {
                model.updatePremium(
                    premium = true
                )
            }
        }
    }
}
