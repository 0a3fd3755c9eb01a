/*
 * Handles tool selection for SquareActivity. The selected tool's code decides which filter mode,
 * paint or option fragment the square bitmap helper and screen receive. The blur, gradient and
 * pattern fragments are created lazily, cached on the activity, and given nested listeners. Those
 * listeners push later slider or option changes straight to the helper. Every tool change first
 * removes the activity's last fragment, and the container hidden is picked from the tablet or
 * phone binding by GalleryConfig.isLargeScreen.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.os.Handler
import android.os.Looper
import android.view.View
import listeners.SeekBarInteractionListener
import listeners.ToolInteractionListener
import app.util.GalleryConfig
import util.createRepeatingPaint
import util.drawableToBitmap
import util.getDrawableSafe
import util.hideView
import mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model.AspectRatioItem
import mws.photography.ninecutsquaregrid.forinstagram.fragments.ToolsFragment
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem

/**
 * Switches the active tool. lastToolCode holds the selected code between calls, so a repeated
 * selection is detected.
 */
class ToolSelectListener(private val activity: SquareActivity) : ToolInteractionListener {
    private var lastToolCode = 0

    override fun onToolSelected(
        view: View?,
        position: Int,
        item: ToolItem?,
        aspectRatioItem: AspectRatioItem?
    ) {

        // A repeat is skipped only while a fragment is loaded. If lastLoadedFrag is null, the same
        // code runs again. A null item fails this check and reaches item!!, which throws
        // NullPointerException.
        if (item?.toolItemCode == lastToolCode && activity.lastLoadedFrag != null) return

        // The code is recorded before the branch runs. It stays recorded even if a later branch
        // loads nothing, such as gradients with an empty list.
        item!!.apply { lastToolCode = this.toolItemCode }

        // Runs for every accepted selection, so choosing none or the delayed tool also clears the
        // previous tool's fragment.
        activity.removeLastFrag()

        when (item.toolItemCode) {

            ToolItem.ToolType.Codes.noneCode /*NONE*/ -> {
                //no filtering
                this@ToolSelectListener.activity.squareBitmapHelper?.setFilterMode(0)
            }

            ToolItem.ToolType.Codes.delayedCode -> {
                //no filtering
                this@ToolSelectListener.activity.squareBitmapHelper?.setFilterMode(0)
                //open the color picker after a short delay
                Handler(Looper.getMainLooper()).postDelayed(ShowColorPickerRunnable(this@ToolSelectListener.activity), 300)
            }

            // The stored blurIntensity is applied before the fragment appears, so the helper
            // starts from the last slider value. The fragment and its BlurSeekListener are built
            // once and then reused.
            ToolItem.ToolType.Codes.blurCode /*BLUR*/ -> {
                //prepare to set filter
                if (GalleryConfig.isLargeScreen(this@ToolSelectListener.activity)) this@ToolSelectListener.activity.bindingTab.toolItemsContainer.hideView(
                ) else this@ToolSelectListener.activity.binding.toolItemsContainer.hideView()
                this@ToolSelectListener.activity.squareBitmapHelper?.setBlurIntensity(this@ToolSelectListener.activity.blurIntensity)
                if (this@ToolSelectListener.activity.blurFrag == null) {
                    this@ToolSelectListener.activity.blurFrag = ToolsFragment.newSeekBarToolInstance(item)

                    this@ToolSelectListener.activity.blurFrag?.setOnSeekBarInteractionListener(
                        BlurSeekListener(
                            this@ToolSelectListener.activity
                        )
                    )
                }
                //load the filter tool frag
                this@ToolSelectListener.activity.loadFragment(this@ToolSelectListener.activity.blurFrag)
            }

            // If getGradients() returns an empty list, gradientFrag stays null and the branch
            // below does nothing. The tool container stays visible, while the old fragment has
            // already been removed.
            ToolItem.ToolType.Codes.gradientCode /*GRADIENT*/ -> {
                //prepare
                if (this@ToolSelectListener.activity.gradientFrag == null) {
                    //prepare gradients
                    val gradientItems =
                        this@ToolSelectListener.activity.getGradients()

                    if (gradientItems.isNotEmpty()) {
                        //prepare frag
                        this@ToolSelectListener.activity.gradientFrag =
                            ToolsFragment.newToolsInstance(gradientItems)

                        this@ToolSelectListener.activity
                            .gradientFrag
                            ?.setOnInteractionListener(
                                GradientSelectListener(this@ToolSelectListener.activity)
                            )
                    }
                }

                //get gradient
                val gradient = this@ToolSelectListener.activity.gradientFrag

                // The paint comes from the cached fragment's selected item. With no selection,
                // setGradientPaint receives null.
                if (gradient != null) {

                    //show in binding
                    this@ToolSelectListener.activity.squareBitmapHelper
                        ?.setGradientPaint(gradient.selectedItem?.gradient?.rotatedGradientPaint)

                    //hide the selector
                    if (GalleryConfig.isLargeScreen(this@ToolSelectListener.activity))
                        this@ToolSelectListener.activity.bindingTab.toolItemsContainer.hideView(
                        ) else this@ToolSelectListener.activity.binding.toolItemsContainer.hideView(
                    )

                    //load the filter tool frag
                    this@ToolSelectListener.activity.loadFragment(gradient)

                }
            }

            // This follows the same lazy pattern as gradients. An empty getPatterns() list leaves
            // patternFrag null and nothing is loaded.
            ToolItem.ToolType.Codes.patternCode /*PATTERN*/ -> {

                //prepare
                if (this@ToolSelectListener.activity.patternFrag == null) {
                    //prepare patterns
                    val patternItems =
                        this@ToolSelectListener.activity.getPatterns()

                    if (patternItems.isNotEmpty()) {
                        //prepare frag
                        this@ToolSelectListener.activity.patternFrag =
                            ToolsFragment.newToolsInstance(patternItems)

                        this@ToolSelectListener.activity
                            .patternFrag
                            ?.setOnInteractionListener(
                                PatternSelectListener(this@ToolSelectListener.activity)
                            )
                    }
                }

                //get pattern
                val pattern = this@ToolSelectListener.activity.patternFrag

                // Paint source: the fragment's selected icon, or else this tool item's own iconId.
                // If the drawable, the bitmap or the paint step yields null, null is passed on.
                if (pattern != null) {

                    //show in binding
                    this@ToolSelectListener.activity.squareBitmapHelper?.setPatternPaint(
                        (this@ToolSelectListener.activity.getDrawableSafe(
                            pattern.selectedItem?.iconId
                                ?: item.iconId
                        ))
                            ?.drawableToBitmap()
                            ?.createRepeatingPaint()
                    )

                    //hide the selector
                    if (GalleryConfig.isLargeScreen(this@ToolSelectListener.activity))
                        this@ToolSelectListener.activity.bindingTab.toolItemsContainer.hideView(
                        ) else this@ToolSelectListener.activity.binding.toolItemsContainer.hideView(
                    )

                    //load the filter tool frag
                    this@ToolSelectListener.activity.loadFragment(pattern)
                }
            }
        }
    }
    companion object{
        /**
         * Static wrapper so callers without a ToolSelectListener instance can open the activity's
         * color picker.
         */
        @JvmStatic
        fun showColorPicker(activity: SquareActivity) {
            activity.showColorPicker()
        }
    }

    /**
     * Writes progress back to the activity, so the blur branch above reapplies it the next time
     * blur is selected.
     */
    class BlurSeekListener(private val activity: SquareActivity) : SeekBarInteractionListener {
        override fun onSeekBarValueChanged(view: View?, progress: Int, item: ToolItem?) {
            activity.blurIntensity = progress
            activity.squareBitmapHelper?.setBlurIntensity(activity.blurIntensity)
        }

    }

    /**
     * A null item, or one without a gradient, sets a null gradient paint.
     */
    class GradientSelectListener(private val activity: SquareActivity) : ToolInteractionListener {
        override fun onToolSelected(
            view: View?,
            position: Int,
            item: ToolItem?,
            aspectRatioItem: AspectRatioItem?
        ) {
            activity.squareBitmapHelper?.setGradientPaint(item?.gradient?.rotatedGradientPaint)
        }

    }

    /**
     * Unlike the gradient listener, a null item throws at item!!. There is no fallback icon here.
     */
    class PatternSelectListener(private val activity: SquareActivity) : ToolInteractionListener {
        override fun onToolSelected(
            view: View?,
            position: Int,
            item: ToolItem?,
            aspectRatioItem: AspectRatioItem?
        ) {
            activity.squareBitmapHelper?.setPatternPaint(
                (activity.getDrawableSafe(item!!.iconId))
                    ?.drawableToBitmap()?.createRepeatingPaint()
            )
        }

    }

}
