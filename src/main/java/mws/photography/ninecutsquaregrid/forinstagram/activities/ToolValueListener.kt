package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.view.View
import listeners.ToolInteractionListener
import kotlin.jvm.internal.Ref
import mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model.AspectRatioItem
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem

class ToolValueListener(private val valueRef: Ref.IntRef, private val activity: SquareActivity) : ToolInteractionListener {

    override fun onToolSelected(
        view: View?,
        value: Int,
        item: ToolItem?,
        aspectRatioItem: AspectRatioItem?
    ) {
        // Repeated values are ignored, so the filter changes only when the value does. valueRef
        // keeps the last value between calls.
        if (valueRef.element != value) {
            valueRef.element = value
            // For codes other than none and filter, only valueRef is updated.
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
