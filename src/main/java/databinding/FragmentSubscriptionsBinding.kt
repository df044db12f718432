/*
 * Binding for the subscriptions screen. The toolbar and the three plan buttons are exposed for the
 * fragment to wire, and setting prices queues a rebind that writes the three price texts.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.reports.instalker.R
import subscriptions.SubscriptionPrices

class FragmentSubscriptionsBinding(root: View) : BaseBinding(root) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val weeklyButton: View = root.findViewById(R.id.weeklyButton)
    val monthlyButton: View = root.findViewById(R.id.monthlyButton)
    val monthly3Button: View = root.findViewById(R.id.monthly3Button)
    private val weeklyPrice: TextView = root.findViewById(R.id.weeklyPrice)
    private val monthlyPrice: TextView = root.findViewById(R.id.monthlyPrice)
    private val monthly3Price: TextView = root.findViewById(R.id.monthly3Price)

    var prices: SubscriptionPrices? by variable()

    override fun bind() {
        // A null prices object clears all three texts, and each field may itself be empty.
        weeklyPrice.text = prices?.weekly
        monthlyPrice.text = prices?.monthly
        monthly3Price.text = prices?.monthly3
    }
}
