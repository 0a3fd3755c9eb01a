/*
 * Looks each panorama-screen view up once when constructed, so a missing or mistyped id fails at
 * construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.simplecropview.CropImageView

/** View binding of layout/activity_pano.xml, written by hand: no binding compiler runs in this build. */
class ActivityPanoBinding(val root: View) {
    /**
     * The toolbar include gets its own binding over the include's root view.
     */
    val toolbarLayout = ToolbarLayoutBinding(root.findViewById(R.id.toolbarLayout))
    val cropImageView: CropImageView = root.findViewById(R.id.cropImageView)
    val buttonRecycler: RecyclerView = root.findViewById(R.id.buttonRecycler)
    val adContainer: LinearLayout = root.findViewById(R.id.adContainer)

    companion object {
        // Parentless inflation: the caller attaches root itself, and the root's layout params are
        // not resolved against a container.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityPanoBinding(inflater.inflate(R.layout.activity_pano, null, false))
    }
}
