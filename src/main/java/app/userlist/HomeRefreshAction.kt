/*
 * Callback that asks the fragment's home view model to open subscriptions.
 */
package app.userlist

import com.reports.instalker.ui.home.userlist.UserListFragment

class HomeRefreshAction constructor(private val fragment: UserListFragment)
    : () -> Unit
{
    override fun invoke() {
        fragment.homeViewModel.openSubscriptions()
    }
}
