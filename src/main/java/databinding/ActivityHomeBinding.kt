/*
 * Hand-written binding over the home activity's layout. It looks up the drawer, header buttons,
 * menu list, close and logout views once when built. Setting state queues a rebind that writes the
 * signed-in username into the header.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomeBinding
import app.home.HomeViewState
import com.google.android.material.navigation.NavigationView
import com.reports.instalker.R

class ActivityHomeBinding(root: View) : BaseBinding(root), HomeBinding {
    /**
     * The layout's root view must itself be the DrawerLayout, or this cast throws when the binding
     * is built.
     */
    override val drawerLayout = root as DrawerLayout
    val navigationViewHome: NavigationView = root.findViewById(R.id.navigationViewHome)
    val leftButton: View = root.findViewById(R.id.leftButton)
    val rightButton: View = root.findViewById(R.id.rightButton)
    val menuRecyclerView: RecyclerView = root.findViewById(R.id.menuRecyclerView)
    val closeButton: View = root.findViewById(R.id.closeButton)
    val logoutButton: View = root.findViewById(R.id.logoutButton)
    private val headerTitle: TextView = root.findViewById(R.id.headerTitle)

    var state: HomeViewState? by variable()

    override fun bind() {
        headerTitle.text = state?.loginUserInfo?.username
    }
}
