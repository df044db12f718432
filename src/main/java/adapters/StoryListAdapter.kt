/*
 * Shows StoryItemResponse rows in a RecyclerView. submitList swaps in a whole new list,
 * getItemViewType picks the heading or story layout for each row, and onCreateViewHolder inflates
 * the layout id it is handed, so the view type is the layout resource itself. The owner sets the
 * click callbacks.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.reports.instalker.R
import com.reports.instalker.data.remote.model.instagram.story.StoryItemResponse
import javax.inject.Inject

/**
 * The stories tray: the section heading, then each story with its user's picture and name.
 * Clicks report the position in the submitted list.
 */
class StoryListAdapter @Inject constructor() : RecyclerView.Adapter<StoryListAdapter.StoryViewHolder>() {

    /**
     * Read when the click happens, so it can be set after rows are bound; while it is null, clicks
     * do nothing.
     */
    var onItemClick: ((Int) -> Unit)? = null
    var onItemLongClick: ((Int) -> Unit)? = null
    /**
     * Empty until submitList is called, so the tray starts with no rows.
     */
    private var items: List<StoryItemResponse> = emptyList()

    class StoryViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The list is kept as given, not copied, and every row is rebound because no diff is computed.
     */
    fun submitList(list: List<StoryItemResponse>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) =
        if (items[position].section) R.layout.item_story_section else R.layout.item_story

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StoryViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        // Heading rows have no userInfo, since createSection passes null, so binding stops here
        // and the heading stays as inflated.
        val user = items[position].userInfo ?: return
        holder.itemView.findViewById<TextView>(R.id.storyUserName).text = user.username
        Glide.with(holder.itemView).load(user.profilePicUrl).into(holder.itemView.findViewById<ImageView>(R.id.storyUserPicture))
        // The position is read at click time, so it matches the current list after rows move.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener {
            onItemLongClick?.invoke(holder.bindingAdapterPosition)
            // Returning true consumes the long click.
            true
        }
    }
}
