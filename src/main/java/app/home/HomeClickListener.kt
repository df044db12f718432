/*
 * The action code picks what a click does. Code 0 only closes the drawers. Any other value shows a
 * logout confirmation dialog and then closes the drawers. Confirming clears the stored session and
 * sets googleLoginEvent to null; declining goes to CancelClickListener.
 */
package app.home

import android.content.DialogInterface
import com.reports.instalker.R
import com.reports.instalker.ui.home.HomeActivity
import dialog.AlertDialogBuilder

class HomeClickListener(
    val activity: HomeActivity,
    val action: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (action) {
            0 -> {
                activity.binding.drawerLayout.closeDrawers()
            }
            else -> {
                val mBuilder = AlertDialogBuilder(activity)
                val title = activity.getString(R.string.logout)
                mBuilder.setTitle(title)
                mBuilder.setMessage(activity.getString(R.string.are_you_sure_want_to_exit))
                val positiveText = activity.getString(R.string.yes)
                // Yes: the session is cleared first, then the app restarts
                val positiveListener = DialogInterface.OnClickListener { _, _ ->
                    activity.homeViewModel.preferencesRepository.clearSession()
                    // This runs after clearSession, so anything reacting to this change finds the
                    // session already cleared.
                    activity.homeViewModel.googleLoginEvent.value = null
                }
                mBuilder.setPositiveButton(positiveText, positiveListener)
                val negativeText = activity.getString(R.string.no)
                val negativeListener = CancelClickListener()
                mBuilder.setNegativeButton(negativeText, negativeListener)
                mBuilder.create().show()
                // The drawers close right after show(), without waiting for the user's answer.
                activity.binding.drawerLayout.closeDrawers()
            }
        }
    }
}
