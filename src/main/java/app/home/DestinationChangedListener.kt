package app.home

import app.databinding.HomeBinding
import com.reports.instalker.ui.home.HomeActivity
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class DestinationChangedListener(
    val activity: HomeActivity,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.supportActionBar?.setTitle(java.lang.String.valueOf(destination.label))
        when (destination.id in activity.homeViewModel.homeNavigationAction.value) {
            true -> {
                val binding = activity.binding
                (binding as HomeBinding).drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            else -> {
                val binding = activity.binding
                (binding as HomeBinding).drawerLayout.setDrawerLockMode(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }
}
