/*
 * Has the same fields and ids as ActivitySquareResultBinding. activity_square_result_tab must hold
 * each of them with a matching view type, or construction fails.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/activity_square_result_tab.xml, written by hand: no binding compiler runs in this build. */
class ActivitySquareResultTabBinding(val root: View) {
    /**
     * The toolbar include is bound separately, over the include's root view.
     */
    val toolbarLayout = ToolbarLayoutBinding(root.findViewById(R.id.toolbarLayout))
    val resultImage: ImageView = root.findViewById(R.id.resultImage)
    val saveButton: Button = root.findViewById(R.id.saveButton)
    val shareButton: Button = root.findViewById(R.id.shareButton)
    val adContainer: LinearLayout = root.findViewById(R.id.adContainer)

    companion object {
        // No parent at inflation, so the caller attaches root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivitySquareResultTabBinding(inflater.inflate(R.layout.activity_square_result_tab, null, false))
    }
}
