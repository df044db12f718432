package subscriptions

import android.view.View
import app.billing.SubscriptionPlan
import com.reports.instalker.ui.home.subscriptions.SubscriptionsFragment

/**
 * A plan button: 0, 1 and 2 ask for the plans of SubscriptionPlan in order.
 */
class SubscriptionClickListener(private val fragment: SubscriptionsFragment, private val plan: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.homeViewModel.onPurchaseRequested(SubscriptionPlan.values()[plan])
    }
}
