package app.billing

import com.android.billingclient.api.Purchase
import kb.v_2

class RestoredPurchasesDelivery(
    private val callback: (List<Purchase?>) -> Unit,
    private val purchases: List<Purchase?>
) {
    fun run() {
        // The purchases pass through v_2.B before reaching the callback.
        callback(v_2.B(purchases))
    }
}
