package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.simplecropview.CropImageView

/** View binding of layout/activity_preview.xml, written by hand: no binding compiler runs in this build. */
class ActivityPreviewBinding(val root: View) {
    val introImage: ImageView = root.findViewById(R.id.introImage)
    val gridView: CropImageView = root.findViewById(R.id.gridView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityPreviewBinding(inflater.inflate(R.layout.activity_preview, null, false))
    }
}
