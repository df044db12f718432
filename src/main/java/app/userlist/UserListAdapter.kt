/*
 * RecyclerView adapter that binds each UserInfo to a data-bound row. The caller sets users,
 * premium and onRetry, then calls notifyDataSetChanged. Each row gets a UserListItem whose flag
 * decides whether names are masked.
 */
package app.userlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import databinding.UserListItemBinding
import com.reports.instalker.R
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

class UserListAdapter(val analyzeType: TypeOfAnalyze): RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {

    var users: List<UserInfo> = emptyList()
    var premium: Boolean = false
    /**
     * Runs when any row is clicked; if null, clicks do nothing.
     */
    var onRetry: (() -> Unit)? = null

    inner class UserViewHolder(val binding: UserListItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { onRetry?.invoke() }
        }
    }

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        // Names show either with premium or for the analyze type with ordinal 4, whatever premium
        // is.
        val displayUsername = premium || analyzeType.ordinal == 4

        val itemData = UserListItem(user, displayUsername)
        holder.binding.item = itemData
        // Applies the binding now so a recycled row never shows the previous user's data.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<UserListItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_user_list,
            parent,
            false
        )

        return UserViewHolder(binding)
    }

}
