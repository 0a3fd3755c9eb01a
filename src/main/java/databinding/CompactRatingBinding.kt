/*
 * Looks up the rating prompt's message, its RatingBar and its three buttons once at construction,
 * so a missing or mistyped id fails there.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/compact_rating.xml, written by hand: no binding compiler runs in this build. */
class CompactRatingBinding(val root: View) {
    val messageView: TextView = root.findViewById(R.id.messageView)
    val ratingBar: RatingBar = root.findViewById(R.id.ratingBar)
    val submitButton: Button = root.findViewById(R.id.submitButton)
    val laterButton: Button = root.findViewById(R.id.laterButton)
    val neverButton: Button = root.findViewById(R.id.neverButton)

    companion object {
        // Inflated without a parent, so the caller attaches root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = CompactRatingBinding(inflater.inflate(R.layout.compact_rating, null, false))
    }
}
