package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/fragment_tools.xml, written by hand: no binding compiler runs in this build. */
class FragmentToolsBinding(val root: View) {
    val fragmentTool: FrameLayout = root.findViewById(R.id.fragmentTool)
    val seekbar: SeekBar = root.findViewById(R.id.seekbar)
    val recyclerviewTools: RecyclerView = root.findViewById(R.id.recyclerviewTools)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentToolsBinding(view)
    }
}
