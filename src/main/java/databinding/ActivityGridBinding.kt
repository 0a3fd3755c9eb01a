/*
 * Looks every view up by id once, at construction, so each property is a fixed reference. An id
 * missing from the layout, or one of another view type, fails right there.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.simplecropview.CropImageView

/** View binding of layout/activity_grid.xml, written by hand: no binding compiler runs in this build. */
class ActivityGridBinding(val root: View) {
    /**
     * The included toolbar gets its own binding, built over the include's root view.
     */
    val toolbarLayout = ToolbarLayoutBinding(root.findViewById(R.id.toolbarLayout))
    val cropImageView: CropImageView = root.findViewById(R.id.cropImageView)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val adContainer: LinearLayout = root.findViewById(R.id.adContainer)

    companion object {
        // Inflated with no parent, so the caller must attach root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityGridBinding(inflater.inflate(R.layout.activity_grid, null, false))
    }
}
