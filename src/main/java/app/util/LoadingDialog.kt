package app.util

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import mws.photography.ninecutsquaregrid.forinstagram.R

/** A small progress dialog; an empty or null message keeps the default "Loading…" text. */
class LoadingDialog(context: Context, message: String?) : Dialog(context) {
    init {
        setContentView(R.layout.loading_dialog)
        setCancelable(false)
        if (!message.isNullOrEmpty()) findViewById<TextView>(R.id.loadingText).text = message
    }
}
