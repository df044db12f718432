/*
 * Looks up store details for a list of subscription product ids and hands them to an optional
 * callback. Each id becomes a product entry typed SUBS inside one QueryProductDetailsParams, which
 * is sent with queryProductDetailsAsync. On OK the list goes through SkuDetailsDelivery. Any other
 * response is only printed, and the callback is not called. Invoked as a suspend function, it
 * ignores the scope and runs the query.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.reports.instalker.billing.BillingHelper
import kotlinx.coroutines.CoroutineScope

class SubscriptionSkuQuery(
    private val productIds: List<String>,
    private val billingHelper: BillingHelper,
    private val callback: ((List<ProductDetails>) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
            productIds.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build() // Use ProductType.SUBS directly
            }
        ).build()

        // A null billingClient skips the request, so the callback never fires.
        billingHelper.billingClient?.queryProductDetailsAsync(
            queryProductDetailsParams
        ) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                println("QueryProductDetailsAsync failed: ${billingResult.debugMessage}")
            } else {
                SkuDetailsDelivery(callback, productDetailsList).run() // Pass the list of ProductDetails to the callback
            }
        }
    }
}
