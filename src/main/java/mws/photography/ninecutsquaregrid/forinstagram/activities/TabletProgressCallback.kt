/*
 * Applies processing progress and results to SquareActivity's tablet layout (bindingTab). Every
 * callback is posted to the main looper with zero delay. applyResult then hides the progress bar,
 * records result as mSquaredBitmap, updates the square and foreground images according to the
 * flags, and marks processing finished. Start and failure post their own runnables, and static
 * helpers toggle the tablet progress bar directly.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import listeners.ProgressCallback
import util.hideView
import util.showView
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.GestureTouchListener

/**
 * Holds only the activity. Each call reads the activity's current helper and views at the moment
 * it runs.
 */
class TabletProgressCallback(private val activity: SquareActivity) : ProgressCallback {
    @SuppressLint("ClickableViewAccessibility")
    override fun onBitmapReady(
        result: Bitmap?,
        foregroundResult: Bitmap?,
        showResult: Boolean,
        showFlatResult: Boolean,
        flatBackgroundOnly: Boolean,
        backgroundOnly: Boolean,
        proceedToBlur: Boolean,
        proceedToTool: Boolean,
        immediateApply: Boolean) {
        // Posting moves the view updates onto the UI thread, queued after any pending main-thread
        // work.
        Handler(Looper.getMainLooper())
            .postDelayed({
                applyResult(activity, result, showResult,
                    showFlatResult,
                    flatBackgroundOnly,
                    backgroundOnly,
                    proceedToBlur,
                    proceedToTool,
                    foregroundResult, immediateApply
                )
            }, 0)
    }

    /**
     * Neither start nor failure calls applyResult. Only a delivered bitmap clears the helper's
     * processing flag here.
     */
    override fun onLoadStart() {
        Handler(Looper.getMainLooper())
            .postDelayed(ShowProgressRunnable(activity), 0)
    }

    override fun onLoadFailed() {
        Handler(Looper.getMainLooper())
            .postDelayed(HideProgressRunnable(activity), 0)
    }
    companion object{
        private fun applyResult(
            activity: SquareActivity,
            result: Bitmap?,
            showResult: Boolean,
            showFlatResult: Boolean,
            flatBackgroundOnly: Boolean,
            backgroundOnly: Boolean,
            proceedToBlur: Boolean,
            proceedToTool: Boolean,
            foregroundResult: Bitmap?,
            immediateApply: Boolean
        ) {
            activity.bindingTab.progressBar.hideView(true)
            activity.mSquaredBitmap = result
            // Any one of the four display flags is enough to replace the square image. With all
            // four false, the view keeps its previous bitmap even though mSquaredBitmap has
            // changed.
            if (showResult || flatBackgroundOnly || showFlatResult || backgroundOnly) activity.bindingTab.squareImage.setImageBitmap(
                result
            )

            if (proceedToTool || proceedToBlur) activity.getImageFg()?.setImageBitmap(
                foregroundResult
            )

            // This branch applies both images unconditionally and hands touches on the foreground
            // to a GestureTouchListener wrapping getMyTouchListener().
            if (immediateApply) {
                activity.bindingTab.squareImage.setImageBitmap(result)
                activity.getImageFg()?.setImageBitmap(foregroundResult)
                activity.getImageFg()
                    ?.setOnTouchListener(GestureTouchListener(activity.getMyTouchListener()))

                activity.squareBitmapHelper?.setPreviewMode(false)
            }

            //processing has finished
            activity.squareBitmapHelper?.setProcessing(false)
            // Called on every delivered result, after the image updates above.
            activity.getAllLayoutHeight()
        }

        @JvmStatic
        fun showProgress(activity: SquareActivity) {
            activity.bindingTab.progressBar.showView(true)
        }

        @JvmStatic
        fun hideProgress(activity: SquareActivity) {
            activity.bindingTab.progressBar.hideView(true)
        }
    }
}
