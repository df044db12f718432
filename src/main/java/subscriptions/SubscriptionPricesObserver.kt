/*
 * Copies each new SubscriptionPrices into the fragment's binding and runs the pending rebind at
 * once, so the price texts update within the same change.
 */
package subscriptions

import androidx.lifecycle.Observer
import com.reports.instalker.ui.home.subscriptions.SubscriptionsFragment

class SubscriptionPricesObserver(private val fragment: SubscriptionsFragment) : Observer<SubscriptionPrices> {
    override fun onChanged(value: SubscriptionPrices) {
        fragment.binding.prices = value
        fragment.binding.executePendingBindings()
    }
}
