/*
 * Runs the grid job end to end as a user would: the photo is picked on the main screen, cut in
 * GridActivity, shown in GridResultActivity, then shared, saved, previewed and rotated. openGrid
 * returns the editor only after its load has enabled the buttons, and done polls for the screen
 * that Done opens. Cut tiles are read back through ShareState.uris. Each tile is decoded and
 * reduced to one solid colour, so order and content are both compared against quarters. The
 * failure tests delete the source or the cut tiles to reach each error toast.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareState
import app.util.AppPreferences
import mws.photography.ninecutsquaregrid.forinstagram.FakeMediaStore
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.app
import mws.photography.ninecutsquaregrid.forinstagram.decode
import mws.photography.ninecutsquaregrid.forinstagram.DeviceStorage
import mws.photography.ninecutsquaregrid.forinstagram.idleUntil
import mws.photography.ninecutsquaregrid.forinstagram.installInstagram
import mws.photography.ninecutsquaregrid.forinstagram.pickPhotoFromMain
import mws.photography.ninecutsquaregrid.forinstagram.simplecropview.CropImageView
import mws.photography.ninecutsquaregrid.forinstagram.solidColor
import mws.photography.ninecutsquaregrid.forinstagram.tapButton
import mws.photography.ninecutsquaregrid.forinstagram.writePhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The grid job from the main screen on a 300 x 300 photo of four coloured quarters. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GridJobTest {
    /**
     * Indexed by x / 150 + y / 150 * 2, the order is top-left, top-right, bottom-left,
     * bottom-right; pixel (200, 10) gives index 1, green.
     */
    private val quarters = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)

    @get:Rule
    val storage = DeviceStorage()

    private fun openGrid(photo: File = writePhoto("quarters.png", 300, 300) { x, y -> quarters[x / 150 + y / 150 * 2] }): GridActivity {
        // pickPhotoFromMain returns the intent the main screen starts after copying the photo,
        // here the one for the grid editor.
        val intent = pickPhotoFromMain(photo) { it.bindingMob.gridButton }
        val grid = Robolectric.buildActivity(GridActivity::class.java, intent).setup().get()
        // Loading runs in the background; isBtnEnable becomes true once it finishes.
        idleUntil { grid.isBtnEnable }
        // Drains intents already recorded, so later reads see only what Done or a tap starts.
        while (shadowOf(grid).nextStartedActivity != null) Unit // the main screen's picker
        return grid
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Taps Done and returns the screen it opens. */
    private fun done(grid: GridActivity): Intent {
        // Done goes through the menu handler with a fake item, and the cut runs off the main
        // thread, hence the polling.
        grid.onOptionsItemSelected(RoboMenuItem(R.id.btn_done))
        var next: Intent? = null
        idleUntil { shadowOf(grid).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun cutTwoByTwo(): Intent {
        val grid = openGrid()
        // tapButton scrolls the ratio list until the button labelled 2x2 is bound, then taps it.
        tapButton(grid.findViewById(R.id.recyclerView), "2x2")
        return done(grid)
    }

    private fun result(intent: Intent) = Robolectric.buildActivity(GridResultActivity::class.java, intent).setup().get()

    /**
     * Child i of the grid view is the tile of the i-th cut, which the order checks rely on.
     */
    private fun tile(result: GridResultActivity, i: Int): View = result.findViewById<GridView>(R.id.gridView).getChildAt(i)

    @Test
    fun twoByTwoCutsTheQuartersAndTheResultShowsThemInOrder() {
        val next = cutTwoByTwo()
        assertEquals(GridResultActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("isGrid", false))
        // The tiles decode to the quarter colours in reading order, and the last one is 150 pixels
        // wide, half the source.
        assertEquals(quarters, ShareState.uris!!.map { decode(it).solidColor() })
        assertEquals(150, decode(ShareState.uris!![3]).width)

        val result = result(next)
        assertEquals(2, result.findViewById<GridView>(R.id.gridView).numColumns)
        assertEquals(quarters, (0..3).map {
            (tile(result, it).findViewById<ImageView>(R.id.gridImage).drawable as BitmapDrawable).bitmap.solidColor()
        })
    }

    @Test
    fun tapSharesThatTileToInstagramOrSaysItIsNotInstalledAndMarksItPosted() {
        val controller = Robolectric.buildActivity(GridResultActivity::class.java, cutTwoByTwo()).setup()
        val result = controller.get()
        // With no sharing target installed, tapping tile 1 only toasts and starts nothing.
        tile(result, 1).performClick()
        assertEquals(app.getString(R.string.instagram_not_installed), toast())
        assertNull(shadowOf(result).nextStartedActivity)

        // Once the target app is installed, tile 2 opens a chooser around a share intent bound to
        // that package and carrying tile 2's URI.
        installInstagram()
        tile(result, 2).performClick()
        val chooser = shadowOf(result).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.instagram.android", share.`package`)
        assertEquals(ShareState.uris!![2], share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // After pause and resume, tiles 1 and 2 show postedLabel and tiles 0 and 3 do not, so tile
        // 1 counts as posted even though its share failed.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE),
            (0..3).map { tile(result, it).findViewById<View>(R.id.postedLabel).visibility })
    }

    @Test
    fun saveAsksThenWritesTheFourTilesInTheChosenFormatAfterTheScreenTurned() {
        // The PNG format gives the saved tiles a .png extension.
        AppPreferences.getInstance(app)!!.outputFileFormat = "PNG"
        // The fake store turns each insert into a real file under its root, so the saved output
        // can be read directly.
        val store = FakeMediaStore.register()
        // recreate rebuilds the result screen, so the tiles must survive the configuration change
        // to be saved.
        val result = Robolectric.buildActivity(GridResultActivity::class.java, cutTwoByTwo()).setup().recreate().get()
        result.findViewById<View>(R.id.btnSave).performClick()
        // Cancel closes the dialog without writing; only the second Save, confirmed, writes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        result.findViewById<View>(R.id.btnSave).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        idleUntil { toast() == app.getString(R.string.saved_photos_in_gallery) }

        // All four files share one folder named grid(2X2)-stamp under Pictures/Griddy/grids.
        val folder = store.files.map { it.parentFile!! }.toSet().single()
        val time = Regex("grid\\(2X2\\)-(\\d{8}_\\d{6})").matchEntire(folder.name)!!.groupValues[1]
        assertEquals(File(store.root, "Pictures/Griddy/grids"), folder.parentFile)
        // The files are numbered 1 to 4 before _IMG and carry the folder's stamp, and the colour
        // check confirms that the numbers follow cut order.
        assertEquals((1..4).map { "${it}_IMG$time.png" }, store.files.map { it.name }.sorted())
        assertEquals(quarters, (1..4).map { BitmapFactory.decodeFile("$folder/${it}_IMG$time.png").solidColor() })
    }

    @Test
    fun previewShowsTheFramedPartAtTheChosenRatioAlsoAfterTheScreenTurned() {
        val grid = openGrid()
        // With 1x2 the frame is 150 x 300 and centred. Its left column falls in the red and blue
        // quarters and its right column in the green and yellow ones, so it covers source x 75 to
        // 224.
        tapButton(grid.findViewById(R.id.recyclerView), "1x2")
        grid.onOptionsItemSelected(RoboMenuItem(R.id.btn_preview))
        val next = shadowOf(grid).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, next.component?.className)
        // The framed part reaches the preview through ShareState.bitmap.
        val framed = ShareState.bitmap!!
        assertEquals(listOf(150, 300), listOf(framed.width, framed.height))
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW),
            listOf(0 to 0, 149 to 0, 0 to 299, 149 to 299).map { (x, y) -> framed.getPixel(x, y) })

        // After recreate the preview still yields the 150 x 300 part; the view fills in later,
        // hence the polling.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, next).setup().recreate().get()
        val view = preview.findViewById<CropImageView>(R.id.gridView)
        idleUntil { view.getCroppedBitmap() != null }
        val shown = view.getCroppedBitmap()!!
        assertEquals(listOf(150, 300), listOf(shown.width, shown.height))
    }

    @Test
    fun instructionsShowTheGridSteps() {
        val result = result(cutTwoByTwo())
        result.findViewById<View>(R.id.btnInstructions).performClick()
        val next = shadowOf(result).nextStartedActivity
        assertEquals(InstructionGridActivity::class.java.name, next.component?.className)
        val steps = Robolectric.buildActivity(InstructionGridActivity::class.java, next).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // The grid instructions list six steps, bound from the first string resource onward.
        assertEquals(6, steps.adapter!!.itemCount)
        val first = steps.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(app.getString(R.string.grid_step_1), first.findViewById<TextView>(R.id.instructionText).text)
    }

    @Test
    fun exifOrientationAndRotateTurnTheCut() {
        // A 320 x 320 photo with 160-pixel quarters is re-encoded as JPEG so ExifInterface can
        // store the ROTATE_90 tag in it.
        val photo = File(writePhoto("camera.jpg", 320, 320) { x, y -> quarters[x / 160 + y / 160 * 2] }.path)
        val jpeg = BitmapFactory.decodeFile(photo.path)
        photo.outputStream().use { jpeg.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        ExifInterface(photo.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}") }.saveAttributes()
        val grid = openGrid(photo)
        tapButton(grid.findViewById(R.id.recyclerView), "2x2")
        // EXIF 90 plus one Rotate tap gives yellow, blue, green, red, the quarters reversed, which
        // is the picture turned 180 degrees in total.
        grid.onOptionsItemSelected(RoboMenuItem(R.id.btn_rotate))
        done(grid)
        assertEquals(listOf(Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED), ShareState.uris!!.map { decode(it).solidColor() })
    }

    @Test
    fun failedLoadShowsItsToastAndDoneStaysIgnored() {
        // The intent names a file that does not exist, so the load fails and shows its toast.
        val missing = Intent(app, GridActivity::class.java).setData(Uri.fromFile(File(app.cacheDir, "none.png")))
        val grid = Robolectric.buildActivity(GridActivity::class.java, missing).setup().get()
        idleUntil { toast() == app.getString(R.string.failed_to_load_photo) }
        // Done after a failed load starts nothing: no progress dialog, the same toast and no new
        // screen. The sleep lets any stray background work run before the checks.
        grid.onOptionsItemSelected(RoboMenuItem(R.id.btn_done))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(grid.progressDialog)
        assertEquals(app.getString(R.string.failed_to_load_photo), toast())
        assertNull(shadowOf(grid).nextStartedActivity)
    }

    @Test
    fun failedCropShowsItsToast() {
        val grid = openGrid()
        // Deleting the source after loading makes the cut at Done fail, show its toast and dismiss
        // its progress dialog.
        File(grid.intent.data!!.path!!).delete()
        grid.onOptionsItemSelected(RoboMenuItem(R.id.btn_done))
        idleUntil { toast() == app.getString(R.string.failed_to_create_grid_photo) }
        assertTrue(!grid.progressDialog!!.isShowing)
        assertNull(shadowOf(grid).nextStartedActivity)
    }

    @Test
    fun saveOfATileThatIsGoneSaysSomethingWentWrong() {
        FakeMediaStore.register()
        val result = result(cutTwoByTwo())
        // Deleting every tile through its content URI leaves the save nothing to read, so it ends
        // with the went_wrong toast.
        ShareState.uris!!.forEach { app.contentResolver.delete(it, null, null) }
        result.findViewById<View>(R.id.btnSave).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        idleUntil { toast() == app.getString(R.string.went_wrong) }
    }
}
