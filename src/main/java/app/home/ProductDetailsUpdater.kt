/*
 * Billing callback that puts the received product details on the activity's home view model,
 * replacing the previous list.
 */
package app.home

import com.android.billingclient.api.ProductDetails
import com.reports.instalker.ui.home.HomeActivity

class ProductDetailsUpdater(
    val activity: HomeActivity
) : (List<ProductDetails>) -> Unit {
    override fun invoke(list: List<ProductDetails>) {
        val model = activity.homeViewModel
        model.productDetails = list
    }
}
