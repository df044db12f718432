/*
 * Binds one user-list row, whose root view is itself the TextView, to the display name of item.
 */
package databinding

import android.view.View
import android.widget.TextView
import app.userlist.UserListItem

class UserListItemBinding(root: View) : BaseBinding(root) {
    private val name = root as TextView

    var item: UserListItem? by variable()

    override fun bind() {
        name.text = item?.getDisplayName()
    }
}
