package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar

/** View binding of layout/toolbar_layout.xml, written by hand: no binding compiler runs in this build. */
class ToolbarLayoutBinding(val root: View) {
    val toolbar: Toolbar = root as Toolbar
}
