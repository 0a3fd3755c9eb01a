package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import models.GridButtonItem
import mws.photography.ninecutsquaregrid.forinstagram.R

/**
 * The row of grid size buttons. The selected one is highlighted; it starts on 3 columns by 3 rows
 * for a grid (isGrid) or by 1 row for a panorama, the frame both screens open with.
 */
class ButtonAdapter(
    private val context: Context,
    private val items: ArrayList<GridButtonItem>,
    private val listener: GridSelectionListener,
    isGrid: Boolean
) : RecyclerView.Adapter<ButtonAdapter.ViewHolder>() {

    interface GridSelectionListener {
        fun onItemClick(pos: Int, count: Int, size: Int)
    }

    private var selected = items.indexOfFirst { it.count == 3 && it.size == (if (isGrid) 3 else 1) }

    class ViewHolder(val button: Button) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_grid_button, parent, false) as Button
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.button.text = item.text
        holder.button.isSelected = position == selected
        holder.button.setOnClickListener { v: View ->
            val pos = holder.adapterPosition
            val previous = selected
            selected = pos
            notifyItemChanged(previous)
            notifyItemChanged(pos)
            listener.onItemClick(pos, items[pos].count, items[pos].size)
        }
    }

    override fun getItemCount() = items.size
}
