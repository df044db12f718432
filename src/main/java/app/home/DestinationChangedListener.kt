/*
 * Keeps the action bar and drawer in step with navigation. On each destination change, the title
 * becomes the destination label. The drawer is unlocked only when the destination id is in the
 * view model's homeNavigationAction value; otherwise it is locked closed.
 */
package app.home

import com.reports.instalker.ui.home.HomeActivity
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class DestinationChangedListener(
    val activity: HomeActivity,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // A destination without a label shows the text null, because String.valueOf prints a null
        // object that way.
        activity.supportActionBar?.setTitle(java.lang.String.valueOf(destination.label))
        when (destination.id in activity.homeViewModel.homeNavigationAction.value) {
            true -> {
                activity.binding.drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            else -> {
                activity.binding.drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }
}
