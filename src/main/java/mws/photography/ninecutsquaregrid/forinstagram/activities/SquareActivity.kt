package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.util.GalleryConfig
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import databinding.ActivitySquareBinding
import databinding.ActivitySquareTabBinding
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.aspectrecyler.model.AspectRatioItem
import mws.photography.ninecutsquaregrid.forinstagram.fragments.ToolsFragment
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.SquareBitmapHelper
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.ToolItem.ToolType.Codes
import mws.photography.ninecutsquaregrid.forinstagram.helpers.square.TouchEventListener
import util.hideView
import util.showView

/**
 * The square maker: the photo of the intent's data, whole and centred on a square (or the chosen
 * aspect ratio) over the chosen background, with the chosen filter. The bottom navigation switches
 * between the background tools and the filters, whose own navigation switches between filters and
 * aspect ratios. Done opens SquareResultActivity with the image. Only one of binding and bindingTab
 * is inflated, chosen by GalleryConfig.isLargeScreen.
 */
class SquareActivity : AppCompatActivity() {
    lateinit var binding: ActivitySquareBinding
    lateinit var bindingTab: ActivitySquareTabBinding
    private var isTab = false

    var squareBitmapHelper: SquareBitmapHelper? = null

    /** The image last shown, which Done saves. */
    var mSquaredBitmap: Bitmap? = null

    /** The tool fragment shown in place of the tools list, if any. */
    var lastLoadedFrag: ToolsFragment? = null
    var blurFrag: ToolsFragment? = null
    var gradientFrag: ToolsFragment? = null
    var patternFrag: ToolsFragment? = null
    private var filterFrag: ToolsFragment? = null
    private var aspectRatioFrag: ToolsFragment? = null

    /** Starts where the blur seek bar starts. */
    var blurIntensity = 50
    private val touchEventHandler = TouchEventHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tool fragments are made again below, so none is restored from a saved state.
        super.onCreate(null)
        isTab = GalleryConfig.isLargeScreen(this)
        if (isTab) {
            bindingTab = ActivitySquareTabBinding.inflate(layoutInflater)
            setContentView(bindingTab.root)
            setSupportActionBar(bindingTab.toolbarLayout.toolbar)
        } else {
            binding = ActivitySquareBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setSupportActionBar(binding.toolbarLayout.toolbar)
        }
        supportActionBar?.title = getString(R.string.title_square)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val tools = ToolsFragment.newToolsInstance(getTools())
        tools.setOnInteractionListener(ToolSelectListener(this))
        supportFragmentManager.beginTransaction().add(R.id.toolItemsContainer, tools).commit()
        filterFrag = ToolsFragment.newToolsInstance(getFilters())
        filterFrag?.setOnInteractionListener(ToolValueListener(this))
        aspectRatioFrag = ToolsFragment.newAspectRatioToolInstance(getAspectRatios())
        aspectRatioFrag?.setOnInteractionListener { _, _, _, ratio ->
            ratio?.let { squareBitmapHelper?.setAspectRatio(it.ratioX, it.ratioY) }
        }
        bottomNavigation().setOnItemSelectedListener(SquareActivityNavigationListener(this))
        filterNavigation().setOnItemSelectedListener(SquareActivityFilterNavigationListener(this))

        squareBitmapHelper = SquareBitmapHelper(
            this, if (isTab) TabletProgressCallback(this) else PhoneProgressCallback(this)
        )
        squareBitmapHelper?.load(intent.data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.grid_menu, menu)
        // Only Done is shown here.
        for (i in 0 until menu.size()) menu.getItem(i).isVisible = menu.getItem(i).itemId == R.id.btn_done
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Ignored while an image is still on its way to the screen.
            R.id.btn_done -> if (squareBitmapHelper?.isProcessing != true) {
                val uri = GalleryConfig.saveBitmapToCache(this, mSquaredBitmap, "square.jpg")
                if (uri != null) startActivity(Intent(this, SquareResultActivity::class.java).setData(uri))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** The view the image is shown in, which takes the touches. */
    fun getImageFg(): ImageView? = if (isTab) bindingTab.squareImage else binding.squareImage

    fun getMyTouchListener(): TouchEventListener = touchEventHandler

    /** Height of the space the image has between the toolbar and the tool panels. */
    fun getAllLayoutHeight(): Int = (getImageFg()?.parent as View?)?.height ?: 0

    private fun toolItemsContainer(): View = if (isTab) bindingTab.toolItemsContainer else binding.toolItemsContainer

    private fun bottomNavigation() = if (isTab) bindingTab.bottomNavigation else binding.bottomNavigation

    private fun filterNavigation() = if (isTab) bindingTab.filterNavigation else binding.filterNavigation

    /** Shows fragment under the tools list's place. */
    fun loadFragment(fragment: ToolsFragment?) {
        fragment ?: return
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        lastLoadedFrag = fragment
    }

    /** Takes the loaded tool fragment away and shows the tools list again. */
    fun removeLastFrag() {
        lastLoadedFrag?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        lastLoadedFrag = null
        toolItemsContainer().showView()
    }

    fun showColorPicker() {
        if (isFinishing) return
        ColorPickerDialogBuilder.with(this)
            .setTitle(getString(R.string.square_choose_colour))
            .initialColor(pickerColor)
            .setOnColorSelectedListener(ColorSelectedListener.INSTANCE)
            .setPositiveButton(getString(R.string.ok), ColorChosenListener(this))
            .setNegativeButton(getString(R.string.cancel), ColorPickerCancelListener.INSTANCE)
            .build()
            .show()
    }

    /** The background tools; the first one is selected. */
    private fun getTools() = arrayListOf<ToolItem?>(
        ToolItem(getString(R.string.square_tool_none), Codes.noneCode, R.drawable.ic_square_tool).apply { setIsSelected(true) },
        ToolItem(getString(R.string.square_tool_colour), Codes.delayedCode, R.drawable.ic_square_tool),
        ToolItem(getString(R.string.square_tool_blur), Codes.blurCode, R.drawable.ic_square_tool),
        ToolItem(getString(R.string.square_tool_gradient), Codes.gradientCode, R.drawable.ic_square_tool),
        ToolItem(getString(R.string.square_tool_pattern), Codes.patternCode, R.drawable.square_pattern_1)
    )

    fun getGradients(): ArrayList<ToolItem?> = GRADIENTS.withIndex().mapTo(ArrayList()) { (i, colors) ->
        val gradient = ToolItem.Gradient(colors.map { ContextCompat.getColor(this, it) }.toIntArray(), 45f * i)
        ToolItem(getString(R.string.square_gradient, i + 1), Codes.gradientCode, R.drawable.ic_square_tool, gradient)
            .apply { setIsSelected(i == 0) }
    }

    fun getPatterns(): ArrayList<ToolItem?> = PATTERNS.withIndex().mapTo(ArrayList()) { (i, tile) ->
        ToolItem(getString(R.string.square_pattern, i + 1), Codes.patternCode, tile).apply { setIsSelected(i == 0) }
    }

    private fun getFilters() = arrayListOf<ToolItem?>(
        ToolItem(getString(R.string.square_filter_none), Codes.noneCode, R.drawable.ic_square_filter).apply { setIsSelected(true) },
        ToolItem(getString(R.string.square_filter_mono), Codes.filterCode, R.drawable.ic_square_filter, null, ColorMatrix().apply { setSaturation(0f) }.array),
        ToolItem(getString(R.string.square_filter_sepia), Codes.filterCode, R.drawable.ic_square_filter, null, SEPIA),
        ToolItem(getString(R.string.square_filter_invert), Codes.filterCode, R.drawable.ic_square_filter, null, INVERT)
    )

    private fun getAspectRatios() = arrayListOf(
        AspectRatioItem(1, 1).apply { setIsSelected(true) }, AspectRatioItem(4, 5), AspectRatioItem(16, 9), AspectRatioItem(9, 16)
    )

    companion object {
        private val GRADIENTS = arrayOf(
            intArrayOf(R.color.square_gradient_1_start, R.color.square_gradient_1_end),
            intArrayOf(R.color.square_gradient_2_start, R.color.square_gradient_2_end),
            intArrayOf(R.color.square_gradient_3_start, R.color.square_gradient_3_end)
        )
        private val PATTERNS = intArrayOf(R.drawable.square_pattern_1, R.drawable.square_pattern_2, R.drawable.square_pattern_3)
        private val SEPIA = floatArrayOf(
            0.393f, 0.769f, 0.189f, 0f, 0f, 0.349f, 0.686f, 0.168f, 0f, 0f, 0.272f, 0.534f, 0.131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f
        )
        private val INVERT = floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f)

        /** The colour the picker opens on: the last one tapped in it. */
        private var pickerColor = Color.WHITE

        /** The picker's OK: its colour becomes the background. */
        @JvmStatic
        fun applyColor(activity: SquareActivity, dialog: DialogInterface, color: Int, allColors: Array<Int>?) {
            activity.squareBitmapHelper?.setBackgroundColor(color)
        }

        /** A colour tapped in the picker. */
        @JvmStatic
        fun onColorSelected(color: Int) {
            pickerColor = color
        }

        /** The picker's Cancel. */
        @JvmStatic
        fun onColorPickerCancelled(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /** Background shows the tools list; Filters shows the filter navigation and its panel. */
        @JvmStatic
        fun handleNavigation(activity: SquareActivity, item: MenuItem): Boolean {
            val filterNavigation = activity.filterNavigation()
            if (item.itemId == R.id.nav_filters) {
                filterNavigation.showView()
                handleFilterNavigation(activity, filterNavigation.menu.findItem(filterNavigation.selectedItemId))
            } else {
                filterNavigation.hideView()
                activity.removeLastFrag()
            }
            return true
        }

        /** Shows the filters or the aspect ratios in place of the tools list. */
        @JvmStatic
        fun handleFilterNavigation(activity: SquareActivity, item: MenuItem): Boolean {
            activity.removeLastFrag()
            activity.toolItemsContainer().hideView()
            if (item.itemId == R.id.nav_ratio) {
                activity.loadFragment(activity.aspectRatioFrag)
            } else activity.filterFrag?.let {
                activity.loadFragment(it)
                // Runs once the fragment's list is made.
                Handler(Looper.getMainLooper()).post(ToolsFragmentRunnable(it))
            }
            return true
        }

        /** The filter list's icons show their filters. */
        @JvmStatic
        fun applyToolsFragment(fragment: ToolsFragment) {
            fragment.setIsFilterFragment(true)
        }
    }
}
