/*
 * The action code fixed at construction decides what every change does, and the observed value
 * itself is ignored.
 */
package app.home

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import logging.Logger
import com.reports.instalker.R
import com.reports.instalker.ui.home.HomeActivity

class HomeActionObserver(
    val activity: HomeActivity,
    val action: Int,
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (action) {
            // For code 0, the view navigates up; any exception is logged instead of thrown, with
            // an empty string when it has no message.
            0 -> {
                try {
                    activity.navController.navigateUp()
                } catch (e: java.lang.Exception) {
                    Logger.log(e.message ?: "")
                }
            }
            1 -> {
                val drawerLayout = activity.binding.drawerLayout
                drawerLayout.openDrawer(androidx.core.view.GravityCompat.START)
            }
            // For code 2, the app restarts: a new task for the launcher component is started, then
            // the process exits with status 0.
            2 -> {
                val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                activity.startActivity(Intent.makeRestartActivityTask(launchIntent?.component))
                Runtime.getRuntime().exit(0)
            }
            // For code 3, a short toast asks the user to wait for the analysis to finish.
            3 -> {
                Toast.makeText(activity, activity.getString(R.string.please_wait_analysis_finish), Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Any code other than 0 to 3 recreates the activity.
                activity.recreate()
            }
        }
    }
}
