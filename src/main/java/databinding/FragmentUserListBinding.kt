/*
 * Binding for a user-list screen that shows its loading indicator from pageState; the toolbar,
 * list and close button are left for the fragment to wire.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.userlist.UserListPageViewState
import com.reports.instalker.R

class FragmentUserListBinding(root: View) : BaseBinding(root) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val closeButton: View = root.findViewById(R.id.closeButton)
    private val progress: View = root.findViewById(R.id.progress)

    var pageState: UserListPageViewState? by variable()

    override fun bind() {
        // Only an explicit true shows the indicator, so a null state hides it.
        progress.visibility = if (pageState?.blockersLoading == true) View.VISIBLE else View.GONE
    }
}
