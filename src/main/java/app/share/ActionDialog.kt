/*
 * Builds a confirm/cancel dialog once, from an inflated view binding, when the object is
 * constructed. `setListener` returns this so it can be chained before `show`. Each button
 * dismisses the dialog first and then calls the matching listener method.
 */
package app.share

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.util.GalleryConfig
import databinding.ActionDialogBinding

internal class ActionDialog(private val context: Context) {

    // Instance fields
    private var dialog: Dialog? = null

    private var listener: ConfirmDialogListener? = null
    private val binding: ActionDialogBinding

    // Constructor
    init {
        val inflater = LayoutInflater.from(context)
        // The binding has to exist before `buildDialog` runs, because that method uses its root
        // view and buttons.
        binding = ActionDialogBinding.inflate(inflater)
        buildDialog()
    }

    // Building functions
    private fun buildDialog() {
        dialog = Dialog(context)

        dialog?.run {
            setContentView(binding.root)
            // A transparent window background lets the layout's own background show instead of the
            // default frame.
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val isTablet: Boolean = GalleryConfig.isLargeScreen(this@ActionDialog.context)
            // On screens that are not large, the width is 90% of the display; for example, 1080 px
            // gives 972.
            if (!isTablet) {
                val lp = WindowManager.LayoutParams()
                // Copying the current attributes keeps every window setting except the width and
                // gravity changed below.
                lp.copyFrom(this.window?.attributes)
                val width = this@ActionDialog.context.resources.displayMetrics.widthPixels
                val dialogWindowWidth = (width * 0.9).toInt()
                lp.width = dialogWindowWidth
                lp.gravity = Gravity.CENTER
                this.window?.attributes = lp
            }
            setTitle("")
            binding.run {
                btnConfirm.setOnClickListener { onConfirmClick(it) }
                btnCancel.setOnClickListener { onCancelClick(it) }
            }
        }
    }

    // Listeners
    private fun onConfirmClick(v: View) {
        // The dialog is dismissed before the callback, so it closes even when no listener is set.
        dialog?.dismiss()
        listener?.onYesClick()
    }

    private fun onCancelClick(v: View) {
        dialog?.dismiss()
        listener?.onNoClick()
    }

    fun setListener(listener: ConfirmDialogListener?): ActionDialog {
        this.listener = listener
        return this
    }

    fun show() {
        dialog?.show()
    }
}
