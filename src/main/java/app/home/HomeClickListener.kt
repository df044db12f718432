package app.home

import androidx.appcompat.app.AlertController
import app.databinding.HomeBinding
import com.onesignal.d_2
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
                val i = HomeActivity.ZERO_VALUE
                val binding = activity.binding
                (binding as HomeBinding).drawerLayout.closeDrawers()
            }
            else -> {
                val i = HomeActivity.ZERO_VALUE
                val mBuilder = AlertDialogBuilder(activity)
                val title = activity.getString(R.string.logout)
                val params: AlertController.AlertParams = mBuilder.params
                params.mTitle = title
                params.mMessage = activity.getString(R.string.are_you_sure_want_to_exit)
                val positiveText = activity.getString(R.string.yes)
                val positiveListener = d_2(2, activity)
                params.mPositiveButtonText = positiveText
                params.mPositiveButtonListener = positiveListener
                val negativeText = activity.getString(R.string.no)
                val negativeListener = CancelClickListener()
                params.mNegativeButtonText = negativeText
                params.mNegativeButtonListener = negativeListener
                mBuilder.create().show()
                (activity.binding as HomeBinding).drawerLayout.closeDrawers()
            }
        }
    }
}
