/*
 * Receives the crop outcome and moves it onto the UI thread by posting runnables to the activity.
 * The companion helpers dismiss the activity's loading dialog, then either show a failure toast or
 * store the result Uris in ShareState and open GridResultActivity.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import callback.CropCallback
import launcher.IntentLauncher
import mws.photography.ninecutsquaregrid.forinstagram.R
import app.share.ShareState

class GridCropCallback(private val activity: GridActivity) : CropCallback {
    override fun onSuccess(result: ArrayList<Uri>?) {
        activity.runOnUiThread(GridActivityPostRunnable(result, activity))

    }

    override fun onError(e: Throwable?) {
        activity.runOnUiThread(GridCropErrorRunnable(activity))

    }

    companion object {
        @JvmStatic
        fun showFailureToast(activity: GridActivity) {
            if (!activity.isFinishing && activity.progressDialog != null) {
                activity.progressDialog?.dismiss()
            }
            Toast.makeText(
                activity,
                activity.getString(R.string.failed_to_create_grid_photo),
                Toast.LENGTH_LONG
            ).show()
        }

        @JvmStatic
        fun showResult(uris: ArrayList<Uri>?, activity: GridActivity) {
            // ShareState.uris is overwritten before the check, so a null result also clears any
            // earlier list.
            ShareState.uris = uris
            if (!activity.isFinishing && activity.progressDialog != null) {
                activity.progressDialog?.dismiss()
            }
            // A null list gives the failure toast. A non-null list opens the result screen only
            // when its first entry is non-null; otherwise only the dialog is dismissed.
            if (ShareState.uris == null) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_create_grid_photo),
                    Toast.LENGTH_LONG
                ).show()
            } else if (ShareState.uris!![0] != null) {
                val intent = Intent(
                    activity,
                    GridResultActivity::class.java
                )
                // The result screen is opened with FLAG_ACTIVITY_NEW_TASK and isGrid true, through
                // IntentLauncher rather than startActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("isGrid", true)
                IntentLauncher.launch(activity, intent)
            }
        }
    }
}
