/*
 * Lists instruction steps in a RecyclerView and hides whichever of the text and the picture a step
 * lacks: a null text or an imageId of 0 counts as absent.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import models.InstructionItem
import mws.photography.ninecutsquaregrid.forinstagram.R

/** The steps of the instructions screen, each a text and/or a picture. */
class InstructionAdapter(
    private val context: Context,
    private val items: ArrayList<InstructionItem>
) : RecyclerView.Adapter<InstructionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.instructionText)
        val image: ImageView = view.findViewById(R.id.instructionImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_instruction, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        holder.text.visibility = if (item.text == null) View.GONE else View.VISIBLE
        // The resource is set only when it is nonzero. With 0, the old picture stays but is
        // hidden, and visibility is set both ways because holders are recycled.
        if (item.imageId != 0) holder.image.setImageResource(item.imageId)
        holder.image.visibility = if (item.imageId == 0) View.GONE else View.VISIBLE
    }

    override fun getItemCount() = items.size
}
