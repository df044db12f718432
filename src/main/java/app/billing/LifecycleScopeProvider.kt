/*
 * Supplies, as a zero-argument function, the lifecycle-bound coroutine scope of BillingHelper's
 * activity, so work launched through it is cancelled with that lifecycle.
 */
package app.billing

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.reports.instalker.billing.BillingHelper

class LifecycleScopeProvider(private val billingHelper: BillingHelper) : () -> LifecycleCoroutineScope {
    override fun invoke(): LifecycleCoroutineScope {
        return billingHelper.activity.lifecycleScope
    }
}
