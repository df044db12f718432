package app.navigation

import android.os.Bundle

/**
 * A move to nextDestinationResId, popping back to lastPopUpTo first when it is set.
 */
data class NavigationAction(
    val nextDestinationResId: Int,
    val lastPopUpTo: Int? = null,
    val navArgs: Bundle? = null,
    val animations: Animations? = null,
) {
    data class Animations(val enterAnim: Int, val exitAnim: Int, val popEnterAnim: Int, val popExitAnim: Int)
}
