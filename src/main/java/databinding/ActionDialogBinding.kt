package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import mws.photography.ninecutsquaregrid.forinstagram.R

/** View binding of layout/action_dialog.xml, written by hand: no binding compiler runs in this build. */
class ActionDialogBinding(val root: View) {
    val btnConfirm: Button = root.findViewById(R.id.btnConfirm)
    val btnCancel: Button = root.findViewById(R.id.btnCancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActionDialogBinding(inflater.inflate(R.layout.action_dialog, null, false))
    }
}
