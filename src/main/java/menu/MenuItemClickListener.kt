/*
 * Handles a tapped drawer item. Its type chooses between opening subscriptions through the view
 * model, a market page, a support mail and a browser link. The drawer is closed afterwards in
 * every case.
 */
package menu

import android.content.Intent
import android.net.Uri
import com.reports.instalker.R
import com.reports.instalker.ui.home.HomeActivity

/**
 * Acts on a drawer menu item by its type, then closes the drawer.
 */
class MenuItemClickListener(private val activity: HomeActivity) : (MenuItemModel) -> Unit {
    override fun invoke(item: MenuItemModel) {
        when (item.type) {
            MenuItemType.BECOME_PREMIUM -> activity.homeViewModel.openSubscriptions()
            MenuItemType.RATE_US -> view("market://details?id=${activity.packageName}")
            // Both feedback types send a mail to the support address; only the subject, taken from
            // the item's title, tells them apart.
            MenuItemType.REPORT_PROBLEM, MenuItemType.WISH_AND_COMPLAINT -> activity.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(item.title))
            )
            MenuItemType.TERMS_OF_USE -> view(activity.getString(R.string.terms_of_use_url))
            MenuItemType.PRIVACY_POLICY -> view(activity.getString(R.string.privacy_policy_url))
        }
        activity.binding.drawerLayout.closeDrawers()
    }

    private fun view(url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
