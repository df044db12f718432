package app.billing

import com.android.billingclient.api.Purchase

class RestoredPurchasesDelivery(
    private val callback: (List<Purchase>) -> Unit,
    private val purchases: List<Purchase?>
) {
    fun run() {
        // Null entries are dropped before the purchases reach the callback.
        callback(purchases.filterNotNull())
    }
}
