/*
 * Shows the bitmap held in ShareState full screen inside a grid view, with the grid's column and
 * row counts taken from the "ratio" intent extra. onCreate checks the shared bitmap and stops
 * early with a toast if it is null. Otherwise it picks an intro image by screen size, loads the
 * bitmap into the grid view, applies the ratio and sizes the view to the screen width while
 * keeping the aspect ratio. Callers must set ShareState.bitmap before starting this activity,
 * because onDestroy clears it.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import callback.LoadCallback
import app.util.GalleryConfig.ImageHelper
import mws.photography.ninecutsquaregrid.forinstagram.R
import databinding.ActivityPreviewBinding
import app.share.ShareState
import kotlin.math.roundToInt

class PreviewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPreviewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it sees savedInstanceState before the superclass restores
        // anything from it.
        ImageHelper.setBundleClassLoader(this, savedInstanceState)

        // Window features must be requested before content is added, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        binding = ActivityPreviewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // On API 30 and up the status bar is hidden through the insets controller; older versions
        // use the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // The return comes after setContentView, so the inflated layout stays on screen with no
        // image loaded and no ratio applied.
        if (ShareState.bitmap == null) {
            Toast.makeText(
                this, "Oops! something went wrong...",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (ImageHelper.isLargeScreen(this)) {
            binding.introImage.setImageResource(R.drawable.grid_tab_intro)
        } else {
            binding.introImage.setImageResource(R.drawable.grid_intro)
        }

        // Null when the extra is missing; then no custom ratio is set below.
        val gridsize: String? = getIntent().getStringExtra("ratio" )
        val bitmap: Bitmap? = ShareState.bitmap
        binding.gridView.setInitialFrameScale(0F)
        val width = resources.displayMetrics.widthPixels.toFloat()

        // Scale factor that fits the image to the screen width
        val scale: Float = width / bitmap!!.width

        // load may return null, in which case execute is skipped.
        binding.gridView.load(bitmap)?.execute(mLoadCallback)

        if (gridsize != null) {
            // The branches are tested in order and the first substring match wins. "3x10" has to
            // come before "3x1", since "3x10" also contains "3x1". Any unmatched string falls back
            // to 3 by 1.
            when {
                gridsize.contains("3x2") -> binding.gridView.setCustomRatio(3, 2, 350)
                gridsize.contains("3x3") -> binding.gridView.setCustomRatio(3, 3, 350)
                gridsize.contains("3x4") -> binding.gridView.setCustomRatio(3, 4, 350)
                gridsize.contains("3x5") -> binding.gridView.setCustomRatio(3, 5, 350)
                gridsize.contains("3x6") -> binding.gridView.setCustomRatio(3, 6, 350)
                gridsize.contains("3x7") -> binding.gridView.setCustomRatio(3, 7, 350)
                gridsize.contains("3x8") -> binding.gridView.setCustomRatio(3, 8, 350)
                gridsize.contains("3x9") -> binding.gridView.setCustomRatio(3, 9, 350)
                gridsize.contains("3x10") -> binding.gridView.setCustomRatio(3, 10, 350)
                gridsize.contains("2x1") -> binding.gridView.setCustomRatio(2, 1, 350)
                gridsize.contains("2x2") -> binding.gridView.setCustomRatio(2, 2, 350)
                gridsize.contains("2x3") -> binding.gridView.setCustomRatio(2, 3, 350)
                gridsize.contains("2x4") -> binding.gridView.setCustomRatio(2, 4, 350)
                gridsize.contains("2x5") -> binding.gridView.setCustomRatio(2, 5, 350)
                gridsize.contains("1x1") -> binding.gridView.setCustomRatio(1, 1, 350)
                gridsize.contains("1x2") -> binding.gridView.setCustomRatio(1, 2, 350)
                gridsize.contains("1x3") -> binding.gridView.setCustomRatio(1, 3, 350)
                gridsize.contains("1x4") -> binding.gridView.setCustomRatio(1, 4, 350)
                gridsize.contains("1x5") -> binding.gridView.setCustomRatio(1, 5, 350)
                gridsize.contains("3x1") -> binding.gridView.setCustomRatio(3, 1, 350)
                gridsize.contains("4x1") -> binding.gridView.setCustomRatio(4, 1, 350)
                gridsize.contains("5x1") -> binding.gridView.setCustomRatio(5, 1, 350)
                gridsize.contains("6x1") -> binding.gridView.setCustomRatio(6, 1, 350)
                gridsize.contains("7x1") -> binding.gridView.setCustomRatio(7, 1, 350)
                gridsize.contains("8x1") -> binding.gridView.setCustomRatio(8, 1, 350)
                gridsize.contains("9x1") -> binding.gridView.setCustomRatio(9, 1, 350)
                gridsize.contains("10x1") -> binding.gridView.setCustomRatio(10, 1, 350)
                else -> binding.gridView.setCustomRatio(3, 1, 350)
            }
        }
        // Height of the image scaled to the screen width
        val scaledHeight = (bitmap.height * scale).roundToInt()

        // The height keeps the bitmap's aspect ratio, e.g. 3000 px tall at
        // scale 0.5 gives 1500.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, scaledHeight
        )

        // Replaces the view's layout params, so its width matches the parent and its height is
        // scaledHeight.
        binding.gridView.layoutParams = params

    }

    override fun onDestroy() {
        // Clears the shared bitmap, so a later preview hits the null check above unless a new
        // bitmap is set first; a recreate for a new configuration keeps it for the new instance.
        if (!isChangingConfigurations) ShareState.bitmap = null
        super.onDestroy()
    }

    /**
     * Both handlers are empty, so a finished or failed load gets no response here.
     */
    private class PreviewLoadCallback : LoadCallback {
        override fun onSuccess() {}
        override fun onError(e: Throwable) {}
    }

    /**
     * Property initializers run in the constructor, so this is set before onCreate passes it to
     * execute, even though it is declared last.
     */
    private val mLoadCallback: LoadCallback = PreviewLoadCallback()
}
