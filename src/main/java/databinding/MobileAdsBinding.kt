/*
 * Inflates the main menu layout with no parent, so the caller must attach the root, and fetches
 * eight buttons, a blinking text and an ad area once at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/mobile_ads.xml, written by hand: no binding compiler runs in this build. */
class MobileAdsBinding(val root: View) {
    /**
     * A missing id, or a view of another class, throws here during construction.
     */
    val gridButton: Button = root.findViewById(R.id.gridButton)
    val panoButton: Button = root.findViewById(R.id.panoButton)
    val squareButton: Button = root.findViewById(R.id.squareButton)
    val shareButton: Button = root.findViewById(R.id.shareButton)
    val rateButton: Button = root.findViewById(R.id.rateButton)
    val settingsButton: Button = root.findViewById(R.id.settingsButton)
    val removeAdsButton: Button = root.findViewById(R.id.removeAdsButton)
    val followButton: Button = root.findViewById(R.id.followButton)
    val blinkView: TextView = root.findViewById(R.id.blinkView)
    /**
     * These two ad views have no counterpart in TabletMainBinding; the other nine fields share its
     * names and ids.
     */
    val adContainer: LinearLayout = root.findViewById(R.id.adContainer)
    val adPlaceholder: TextView = root.findViewById(R.id.adPlaceholder)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = MobileAdsBinding(inflater.inflate(R.layout.mobile_ads, null, false))
    }
}
