/*
 * Backs a GridView of cut tiles: getView inflates a cell or reuses one, decodes that tile's Uri
 * with GalleryConfig.decodeUriSafely on every call, passing 512, and shows the posted label for
 * positions collected by markPosted.
 */
package adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.util.GalleryConfig
import mws.photography.ninecutsquaregrid.forinstagram.R

/** The cut pieces in their order; a tap reports the position, and posted pieces carry a label. */
class ImageGridAdapter(
    private val context: Context,
    private val uris: ArrayList<Uri>,
    private val listener: ItemClickListener?
) : BaseAdapter() {

    interface ItemClickListener {
        fun onItemClicked(position: Int)
    }

    /**
     * Holds positions, not Uris, and is a set, so marking a position twice changes nothing;
     * nothing here removes a position.
     */
    private val posted = HashSet<Int>()

    fun markPosted(positions: List<Int>) {
        posted.addAll(positions)
        // Redraws all cells, since any of them may have gained the label.
        notifyDataSetChanged()
    }

    override fun getCount() = uris.size

    override fun getItem(position: Int) = uris[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false)
        view.findViewById<ImageView>(R.id.gridImage)
            .setImageBitmap(GalleryConfig.decodeUriSafely(context, uris[position], 512))
        // Visibility is set both ways because convertView may come from a cell that showed the
        // label.
        view.findViewById<TextView>(R.id.postedLabel).visibility =
            if (position in posted) View.VISIBLE else View.GONE
        // The listener is read on each tap, so a null listener makes taps do nothing.
        view.setOnClickListener { listener?.onItemClicked(position) }
        return view
    }
}
