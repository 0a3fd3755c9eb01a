package listeners

import android.graphics.Bitmap
import android.view.View
import mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model.AspectRatioItem
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem

/** A tool or an aspect ratio picked in a ToolsFragment list. */
fun interface ToolInteractionListener {
    fun onToolSelected(view: View?, position: Int, item: ToolItem?, aspectRatioItem: AspectRatioItem?)
}

/** The seek bar of a ToolsFragment moved. */
interface SeekBarInteractionListener {
    fun onSeekBarValueChanged(view: View?, progress: Int, item: ToolItem?)
}

/** A row of ToolItemsAdapter tapped. */
interface ToolItemClickListener {
    fun onToolSelected(view: View?, position: Int, toolItem: ToolItem?)
}

/** A row of AspectRatioToolItemsAdapter tapped. */
interface AspectRatioItemClickListener {
    fun onAspectRatioSelected(view: View?, position: Int, aspectRatioItem: AspectRatioItem?)
}

/**
 * Reports the square bitmap helper's work. result is the whole square image; the flags tell which
 * views take it, and immediateApply is set for the first image after loading.
 */
interface ProgressCallback {
    fun onLoadStart()
    fun onBitmapReady(
        result: Bitmap?,
        foregroundResult: Bitmap?,
        showResult: Boolean,
        showFlatResult: Boolean,
        flatBackgroundOnly: Boolean,
        backgroundOnly: Boolean,
        proceedToBlur: Boolean,
        proceedToTool: Boolean,
        immediateApply: Boolean
    )
    fun onLoadFailed()
}
