package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/instruction_grid.xml, written by hand: no binding compiler runs in this build. */
class InstructionGridBinding(val root: View) {
    val toolbar = ToolbarLayoutBinding(root.findViewById(R.id.toolbar))
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = InstructionGridBinding(inflater.inflate(R.layout.instruction_grid, null, false))
    }
}
