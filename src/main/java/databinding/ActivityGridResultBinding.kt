/*
 * Looks each result-screen view up once, when the constructor runs, so a missing id or a view of
 * another type fails at construction rather than on first use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/activity_grid_result.xml, written by hand: no binding compiler runs in this build. */
class ActivityGridResultBinding(val root: View) {
    /**
     * The included toolbar is wrapped in a ToolbarLayoutBinding built from the include's root.
     */
    val toolbarInclude = ToolbarLayoutBinding(root.findViewById(R.id.toolbarInclude))
    val tvHint: TextView = root.findViewById(R.id.tvHint)
    val gridView: GridView = root.findViewById(R.id.gridView)
    val btnInstructions: Button = root.findViewById(R.id.btnInstructions)
    val btnSave: Button = root.findViewById(R.id.btnSave)
    val btnInstagram: Button = root.findViewById(R.id.btnInstagram)
    val adContainer: LinearLayout = root.findViewById(R.id.adContainer)

    companion object {
        // Inflates with no parent, so the caller must attach root, for example as the content
        // view.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityGridResultBinding(inflater.inflate(R.layout.activity_grid_result, null, false))
    }
}
