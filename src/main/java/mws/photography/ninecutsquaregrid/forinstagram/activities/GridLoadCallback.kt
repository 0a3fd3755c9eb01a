/*
 * Relays the image-load outcome to the UI thread by posting runnables to the activity. Its helpers
 * either show a long failure toast or set isBtnEnable, which lets Done start a crop.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.widget.Toast
import callback.LoadCallback
import mws.photography.ninecutsquaregrid.forinstagram.R

class GridLoadCallback(private val activity: GridActivity) : LoadCallback {
    override fun onError(e: Throwable?) {
        activity.runOnUiThread(GridLoadErrorRunnable(activity))

    }

    override fun onSuccess() {
        activity.runOnUiThread(GridEnableCropRunnable(activity))
    }

    companion object {
        @JvmStatic
        fun showLoadFailureToast(activityRef: GridActivity) {
            Toast.makeText(
                activityRef
                ,
                activityRef.getString(R.string.failed_to_load_photo),
                Toast.LENGTH_LONG
            ).show()
        }

        @JvmStatic
        fun enableCrop(activityRef: GridActivity) {
            activityRef.isBtnEnable = true
        }
    }
}
