/*
 * Binds each non-null AspectRatioItem to the shared item_square_tool row as an "x:y" label, with
 * the icon hidden and the background highlighted from the item's own isSelected flag. Taps go to
 * the listener set through setOnAspectRatioClickListener. The adapter never changes selection
 * itself, so the listener must update the items and notify.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import listeners.AspectRatioItemClickListener
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model.AspectRatioItem

/** Rows of aspect ratios named "x:y", the one at selectedPosition highlighted. */
class AspectRatioToolItemsAdapter(private val context: Context, val items: ArrayList<AspectRatioItem?>) :
    RecyclerView.Adapter<AspectRatioToolItemsAdapter.RatioViewHolder>() {
    var selectedPosition = 0
    private var listener: AspectRatioItemClickListener? = null

    fun setOnAspectRatioClickListener(listener: AspectRatioItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RatioViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_tool, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        // A null entry returns before any view is set, so the recycled holder keeps its previous
        // content.
        val item = items[position] ?: return
        // For ratioX 4 and ratioY 5 the label reads 4:5.
        holder.name.text = "${item.ratioX}:${item.ratioY}"
        holder.itemView.setBackgroundColor(if (item.isSelected) ContextCompat.getColor(context, R.color.square_tool_selected) else Color.TRANSPARENT)
        // The position is read when the row is tapped, not when it is bound, so it follows any
        // later moves of the row.
        holder.itemView.setOnClickListener { listener?.onAspectRatioSelected(it, holder.adapterPosition, item) }
    }

    class RatioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.toolName)

        init {
            // Runs once per holder, so every ratio row hides the icon that the shared layout
            // carries.
            view.findViewById<View>(R.id.toolIcon).visibility = View.GONE
        }
    }
}
