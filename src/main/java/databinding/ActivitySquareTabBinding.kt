/*
 * Has the same fields and ids as ActivitySquareBinding, looked up once at construction.
 * activity_square_tab must carry both BottomNavigationViews, the progress bar and the container,
 * or construction fails.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/activity_square_tab.xml, written by hand: no binding compiler runs in this build. */
class ActivitySquareTabBinding(val root: View) {
    /**
     * The toolbar include is bound separately, over the include's root view.
     */
    val toolbarLayout = ToolbarLayoutBinding(root.findViewById(R.id.toolbarLayout))
    val squareImage: ImageView = root.findViewById(R.id.squareImage)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val toolItemsContainer: FrameLayout = root.findViewById(R.id.toolItemsContainer)
    val filterNavigation: BottomNavigationView = root.findViewById(R.id.filterNavigation)
    val bottomNavigation: BottomNavigationView = root.findViewById(R.id.bottomNavigation)

    companion object {
        // Inflated without a parent, so the caller attaches root and no container resolves its
        // layout params.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivitySquareTabBinding(inflater.inflate(R.layout.activity_square_tab, null, false))
    }
}
