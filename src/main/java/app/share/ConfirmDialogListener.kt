/*
 * Receives the answer of a yes or no dialog, one callback for each.
 */
package app.share

interface ConfirmDialogListener {
    fun onYesClick()
    fun onNoClick()
}
