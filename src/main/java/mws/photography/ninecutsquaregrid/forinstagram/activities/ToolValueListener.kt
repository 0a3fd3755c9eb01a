package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.view.View
import listeners.ToolInteractionListener
import mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model.AspectRatioItem
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem

class ToolValueListener(private val activity: SquareActivity) : ToolInteractionListener {
    private var lastPosition = 0

    override fun onToolSelected(
        view: View?,
        position: Int,
        item: ToolItem?,
        aspectRatioItem: AspectRatioItem?
    ) {
        // Repeated positions are ignored, so the filter changes only when the position does.
        // lastPosition keeps the last position between calls.
        if (lastPosition != position) {
            lastPosition = position
            // For codes other than none and filter, only lastPosition is updated.
            when (item?.toolItemCode) {
                ToolItem.ToolType.Codes.noneCode /*NONE*/ -> {
                    // Processing is flagged before the filter changes, and applyResult in the
                    // progress callbacks clears it.
                    activity.squareBitmapHelper?.setProcessing(true)
                    activity.squareBitmapHelper?.setFilter(null)

                }
                ToolItem.ToolType.Codes.filterCode /*FILTER*/ -> {
                    activity.squareBitmapHelper?.setProcessing(true)
                    activity.squareBitmapHelper?.setFilter(
                        item.getFilter(activity)
                    )
                }
            }
        }
    }

}
