package app.databinding

import androidx.drawerlayout.widget.DrawerLayout

/**
 * The home activity's binding, as the helpers that open and close its drawer see it.
 */
interface HomeBinding {
    val drawerLayout: DrawerLayout
}
