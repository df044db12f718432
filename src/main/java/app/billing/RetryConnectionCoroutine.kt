/*
 * Waits retryDelaySeconds converted to milliseconds (5 becomes 5000), then restarts the connection
 * with the helper's setup listener; a null client skips the restart.
 */
package app.billing

import com.reports.instalker.billing.BillingHelper
import kotlinx.coroutines.delay

class RetryConnectionCoroutine(private val billingHelper: BillingHelper) {
    suspend fun run() {
        delay(billingHelper.retryDelaySeconds * 1000L)
        billingHelper.billingClient?.startConnection(billingHelper.setupListener)
    }
}
