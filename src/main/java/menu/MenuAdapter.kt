/*
 * Adapter that fills the drawer menu from a fixed list, one TextView row per item, and reports
 * taps through onItemClick.
 */
package menu

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.reports.instalker.R

/**
 * The drawer's menu: one row per item, its icon beside its title.
 */
class MenuAdapter(private val items: List<MenuItemModel>) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    /**
     * Null until set, and read at tap time, so taps made before it is set do nothing.
     */
    var onItemClick: ((MenuItemModel) -> Unit)? = null

    class MenuViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount() = items.size

    /**
     * The item_menu layout's root must be a TextView; the cast throws otherwise.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MenuViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        holder.textView.setText(item.title)
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        // The listener is replaced on every bind, so a recycled row reports the item it now shows.
        holder.textView.setOnClickListener { onItemClick?.invoke(item) }
    }
}
