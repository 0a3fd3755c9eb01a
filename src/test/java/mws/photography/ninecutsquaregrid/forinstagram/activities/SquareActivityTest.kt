/*
 * Loads a 200 x 100 photo, red on the left and blue on the right, into SquareActivity before each
 * test. Each test then inspects the bitmap in squareImage after tapping tools, navigation tabs and
 * list rows. The photo sits centred on a square, and the bands above and below it show whatever
 * background tool is active. The tap helpers click the row at a given adapter position in the
 * recyclerviewTools list inside a container, then advance the main looper one second so delayed
 * rendering has run. near compares colours one channel at a time with a tolerance, for
 * interpolated gradients.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import app.util.GalleryConfig
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.DeviceStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The square maker on a 200 x 100 photo, red on its left half and blue on its right. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SquareActivityTest {
    @get:Rule
    val storage = DeviceStorage()

    private lateinit var activity: SquareActivity

    @Before
    fun openPhoto() {
        val photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 100) photo.setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // PNG is lossless, so the decoded pixels are exactly red and blue.
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), SquareActivity::class.java).setData(Uri.fromFile(file))
        activity = Robolectric.buildActivity(SquareActivity::class.java, intent).setup().get()
        idle()
    }

    /**
     * idleFor also moves the clock forward, so it runs tasks that were posted with a delay.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Reads the drawable on every call, so it always returns the image currently shown.
     */
    private fun shown() = (activity.binding.squareImage.drawable as BitmapDrawable).bitmap

    /** Taps row position of the list in container. */
    private fun tap(container: Int, position: Int) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, and the !!
        // then fails the test.
        activity.findViewById<View>(container).findViewById<RecyclerView>(R.id.recyclerviewTools)
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun tapTool(position: Int) = tap(R.id.toolItemsContainer, position)

    private fun tapNavigation(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Shifts of 16, 8 and 0 pick out red, green and blue, and each may differ by at most 12. For
     * example, red channels 0xFF and 0xF5 differ by 10 and pass.
     */
    private fun near(expected: Int, actual: Int) = listOf(16, 8, 0).all {
        Math.abs((expected shr it and 255) - (actual shr it and 255)) <= 12
    }

    @Test
    fun photoIsCentredOnWhiteSquare() {
        // The square's side is the photo's longer edge. The 100-pixel height is centred, so the
        // photo spans rows 50 to 149.
        assertEquals(200, shown().width)
        assertEquals(200, shown().height)
        // Row 20 lies in the band above the photo, and row 180 in the band below.
        assertEquals(Color.WHITE, shown().getPixel(100, 20))
        assertEquals(Color.RED, shown().getPixel(20, 60))
        assertEquals(Color.BLUE, shown().getPixel(180, 140))
        assertEquals(Color.WHITE, shown().getPixel(100, 180))
    }

    /** A load shows the progress bar, and a photo that can't be read hides it again. */
    private fun progressShownThenHiddenOnFailure() {
        // The file doesn't exist. runOneTask runs only the first queued task, so the bar can be
        // seen before the load fails.
        activity.squareBitmapHelper!!.load(Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "missing.png")))
        val progressBar = activity.findViewById<View>(R.id.progressBar)
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(View.VISIBLE, progressBar.visibility)
        idle()
        assertEquals(View.GONE, progressBar.visibility)
    }

    @Test
    fun progressShowsWhileLoadingAndHidesOnFailure() = progressShownThenHiddenOnFailure()

    @Test
    @Config(qualifiers = "xlarge")
    fun progressShowsWhileLoadingAndHidesOnFailureOnTheLargeScreenLayout() = progressShownThenHiddenOnFailure()

    @Test
    fun pickedColourFillsBackground() {
        tapTool(1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The swatch is found by a tag equal to its colour int.
        dialog.window!!.decorView.findViewWithTag<View>(0xFF43A047.toInt()).performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The background takes the picked colour, and the photo's red stays as it was.
        assertEquals(0xFF43A047.toInt(), shown().getPixel(100, 20))
        assertEquals(Color.RED, shown().getPixel(20, 60))
    }

    @Test
    fun blurIntensityBlursPhotoBehind() {
        tapTool(2)
        val seekBar = activity.findViewById<View>(R.id.fragmentContainer).findViewById<SeekBar>(R.id.seekbar)
        // At intensity 0, the band above still shows pure red at x 90. At 100, blue from the right
        // half bleeds in past 40, while the photo itself stays red.
        seekBar.progress = 0
        idle()
        assertEquals(Color.RED, shown().getPixel(90, 20))
        seekBar.progress = 100
        idle()
        assertTrue(Color.blue(shown().getPixel(90, 20)) > 40)
        assertEquals(Color.RED, shown().getPixel(90, 60))
    }

    @Test
    fun gradientFillsBackground() {
        tapTool(3)
        // The gradient's two edges are checked with near, because interpolation shifts the exact
        // values.
        assertTrue(near(0xFFFF512F.toInt(), shown().getPixel(1, 20)))
        assertTrue(near(0xFFDD2476.toInt(), shown().getPixel(198, 20)))
        // Row 1 of the list in fragmentContainer picks another gradient. The photo area keeps its
        // blue.
        tap(R.id.fragmentContainer, 1)
        assertTrue(near(0xFF2193B0.toInt(), shown().getPixel(1, 1)))
        assertEquals(Color.BLUE, shown().getPixel(180, 140))
    }

    @Test
    fun patternTilesBackground() {
        tapTool(4)
        // Points 12 pixels apart differ, which shows the pattern is tiled. Row 1 switches to
        // another pattern.
        assertEquals(0xFFE53935.toInt(), shown().getPixel(0, 0))
        assertEquals(Color.WHITE, shown().getPixel(12, 0))
        tap(R.id.fragmentContainer, 1)
        assertEquals(0xFF43A047.toInt(), shown().getPixel(16, 16))
    }

    @Test
    fun filterChangesPhotoOnly() {
        tapNavigation(R.id.nav_filters)
        // Filter row 3 turns red into cyan and blue into yellow, each colour's RGB complement. The
        // white background stays untouched.
        tap(R.id.fragmentContainer, 3)
        assertEquals(Color.CYAN, shown().getPixel(20, 60))
        assertEquals(Color.YELLOW, shown().getPixel(180, 60))
        assertEquals(Color.WHITE, shown().getPixel(100, 20))
    }

    @Test
    fun aspectRatioReshapesCanvas() {
        tapNavigation(R.id.nav_filters)
        // Ratio row 1 makes a 200 x 250 canvas. The photo is centred at rows 75 to 174, so (20,
        // 125) falls on its red half.
        tapNavigation(R.id.nav_ratio)
        tap(R.id.fragmentContainer, 1)
        assertEquals(200, shown().width)
        assertEquals(250, shown().height)
        assertEquals(Color.RED, shown().getPixel(20, 125))
    }

    @Test
    fun doneOpensResultWithSquare() {
        // Done writes the square into the cache folder and passes the file name as the uri's last
        // path segment.
        shadowOf(activity).clickMenuItem(R.id.btn_done)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SquareResultActivity::class.java.name, next.component!!.className)
        val file = File(GalleryConfig.getCacheFolder(activity), next.data!!.lastPathSegment!!)
        val image = file.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(200, image.width)
        assertEquals(200, image.height)
        // The point is inside the photo area, so the saved square must not be plain background
        // there.
        assertNotEquals(Color.WHITE, image.getPixel(20, 60))
    }
}
