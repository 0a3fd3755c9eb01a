/*
 * Inflates the native ad layout with no parent and fetches its media image, badge views and action
 * views once, giving typed access to each.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/native_ad.xml, written by hand: no binding compiler runs in this build. */
class NativeAdBinding(val root: View) {
    /**
     * A missing id throws during construction through Kotlin's non-null check, not at first use.
     */
    val nativeAdMedia: ImageView = root.findViewById(R.id.nativeAdMedia)
    val adBadgeLayout: LinearLayout = root.findViewById(R.id.adBadgeLayout)
    val adBadgeText: TextView = root.findViewById(R.id.adBadgeText)
    val actionButtonLayout: LinearLayout = root.findViewById(R.id.actionButtonLayout)
    val actionButton: Button = root.findViewById(R.id.actionButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = NativeAdBinding(inflater.inflate(R.layout.native_ad, null, false))
    }
}
