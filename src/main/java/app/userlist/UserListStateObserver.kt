/*
 * Observer that pushes each page state into the fragment's binding and refreshes the adapter's
 * rows and premium flag.
 */
package app.userlist

import com.reports.instalker.ui.home.userlist.UserListFragment

class UserListStateObserver constructor(private val fragment: UserListFragment)
    : (UserListPageViewState) -> Unit
{
    override fun invoke(response: UserListPageViewState) {
        val activity = fragment.binding
        activity.pageState = response
        activity.executePendingBindings()

        val users = response.run {
            // Premium users on the analyze type with ordinal 2 see blockers; everyone else sees
            // userList.
            if (premium && analyzeType.ordinal == 2)
                blockers
            else
                userList
        }

        val a = fragment.adapter
        a.users = users
        // Set before notifyDataSetChanged so rebound rows use the new premium flag.
        a.premium = response.premium
        a.notifyDataSetChanged()
    }
}
