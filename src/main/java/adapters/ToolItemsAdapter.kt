/*
 * Binds each non-null ToolItem to the item_square_tool row. The icon is a left-to-right
 * GradientDrawable of the item's gradient colours when the item has a gradient, and its iconId
 * resource otherwise. The background follows the item's isSelected flag, and setFilterMode makes
 * every icon also carry the item's colour filter. Taps go with view, position and item to the
 * listener from setOnToolClickListener, which must itself change selection and notify.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import listeners.ToolItemClickListener
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem

/**
 * Rows of tools: the icon (a gradient shows its colours), the name, and the selected row
 * highlighted. In filter mode each icon shows its filter.
 */
class ToolItemsAdapter(private val context: Context, private val items: ArrayList<ToolItem?>) :
    RecyclerView.Adapter<ToolItemsAdapter.ToolViewHolder>() {
    private var listener: ToolItemClickListener? = null
    private var filterMode = false

    fun setOnToolClickListener(listener: ToolItemClickListener?) {
        this.listener = listener
    }

    fun setFilterMode(filterMode: Boolean) {
        this.filterMode = filterMode
        // The mode touches every row, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_tool, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        // A null entry returns before binding, leaving the recycled holder as it was.
        val item = items[position] ?: return
        val gradient = item.gradient
        if (gradient != null) holder.icon.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.colors))
        else holder.icon.setImageResource(item.iconId)
        // Outside filter mode the filter is cleared, since a recycled holder may still carry one.
        holder.icon.colorFilter = if (filterMode) item.getFilter(context) else null
        holder.name.text = item.name
        holder.itemView.setBackgroundColor(if (item.isSelected) ContextCompat.getColor(context, R.color.square_tool_selected) else Color.TRANSPARENT)
        // The position is read at tap time, so it follows any moves made since binding.
        holder.itemView.setOnClickListener { listener?.onToolSelected(it, holder.adapterPosition, item) }
    }

    class ToolViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.toolIcon)
        val name: TextView = view.findViewById(R.id.toolName)
    }
}
