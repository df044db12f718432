/*
 * Passes the product details list to the callback, and does nothing when no callback was given.
 */
package app.billing

import com.android.billingclient.api.ProductDetails

class SkuDetailsDelivery(
    private val callback: ((List<ProductDetails>) -> Unit)?,
    private val productDetailsList: List<ProductDetails>
) {
    fun run() {
        callback?.invoke(productDetailsList)
    }
}
