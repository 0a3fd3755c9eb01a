/*
 * Shows a one-button alert, styled with the app's alert theme, telling the user there is no
 * internet connection.
 */
package app.support

import android.app.AlertDialog
import android.content.Context
import mws.photography.ninecutsquaregrid.forinstagram.R

internal class NoInternetDialog(private val context: Context) {

    /**
     * Shows a dialog telling the user that there is no internet connection.
     */
    fun showNoInternetDialog() {
        val builder = AlertDialog.Builder(context, R.style.CustomDefaultAlert)

        builder.setTitle(context.getString(R.string.no_internet_title))
        builder.setMessage(context.getString(R.string.no_internet))
        // The empty handler means the button only closes the dialog.
        builder.setPositiveButton(context.getString(R.string.ok)) { _, _ -> }

        val dialog = builder.create()

        dialog.show()
    }
}
