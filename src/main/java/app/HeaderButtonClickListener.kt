package app

import android.view.View
import com.reports.instalker.ui.home.HomeActivity

/**
 * The home header's buttons: 0 opens the drawer, 1 the subscriptions screen.
 */
class HeaderButtonClickListener(
    val activity: HomeActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.homeViewModel.hideProgress.value = null
            else -> activity.homeViewModel.openSubscriptions()
        }
    }
}
