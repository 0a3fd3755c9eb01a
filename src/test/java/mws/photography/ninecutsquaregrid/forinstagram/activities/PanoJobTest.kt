/*
 * Runs the panorama job end to end on real pixels, using native graphics mode so colours survive
 * encoding and decoding. A 400 x 100 photo of four solid colour bands goes from the main screen's
 * picker into PanoActivity. It is cut into four slices, which reach GridResultActivity through
 * ShareState.uris and are then saved into a FakeMediaStore. A successful save is what reveals the
 * Instagram button. The second test covers a failed load and a failed cut, each of which must end
 * with its own toast and no result screen.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.GridView
import app.share.ShareState
import mws.photography.ninecutsquaregrid.forinstagram.FakeMediaStore
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.app
import mws.photography.ninecutsquaregrid.forinstagram.decode
import mws.photography.ninecutsquaregrid.forinstagram.DeviceStorage
import mws.photography.ninecutsquaregrid.forinstagram.idleUntil
import mws.photography.ninecutsquaregrid.forinstagram.installInstagram
import mws.photography.ninecutsquaregrid.forinstagram.pickPhotoFromMain
import mws.photography.ninecutsquaregrid.forinstagram.solidColor
import mws.photography.ninecutsquaregrid.forinstagram.tapButton
import mws.photography.ninecutsquaregrid.forinstagram.writePhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The panorama job from the main screen on a 400 x 100 photo of four coloured quarters side by side. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PanoJobTest {
    /**
     * The writer picks quarters[x / 100], so x 0 to 99 gets the first colour and x 300 to 399 the
     * last. A correct four-way cut therefore gives one solid colour per slice, in this order.
     */
    private val quarters = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)

    @get:Rule
    val storage = DeviceStorage()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun fourColumnsCutFourSlicesThatSaveUnderPanoramaThenInstagramShows() {
        // Registered before the save, so the saved files show up in store.files.
        val store = FakeMediaStore.register()
        val photo = writePhoto("side.png", 400, 100) { x, _ -> quarters[x / 100] }
        val pano = Robolectric.buildActivity(PanoActivity::class.java,
            pickPhotoFromMain(photo) { it.bindingMob.panoButton }).setup().get()
        // Done is ignored until the photo has loaded, so the test waits for isBtnEnable.
        idleUntil { pano.isBtnEnable() }
        while (shadowOf(pano).nextStartedActivity != null) Unit // the main screen's picker
        // Chooses the four-column cut.
        tapButton(pano.findViewById(R.id.buttonRecycler), "4")
        pano.onOptionsItemSelected(RoboMenuItem(R.id.btn_done))
        var next: Intent? = null
        // The cut finishes later, so the test polls until an activity has started and keeps that
        // intent.
        idleUntil { shadowOf(pano).nextStartedActivity?.also { next = it } != null }
        assertEquals(GridResultActivity::class.java.name, next!!.component?.className)
        // Each slice decodes to one solid colour, left to right.
        assertEquals(quarters, ShareState.uris!!.map { decode(it).solidColor() })

        val result = Robolectric.buildActivity(GridResultActivity::class.java, next).setup().get()
        // A panorama result is not a grid: it is one row of four columns.
        assertFalse(result.isGrid)
        assertEquals(4, result.findViewById<GridView>(R.id.gridView).numColumns)
        val instagram = result.findViewById<View>(R.id.btnInstagram)
        // The Instagram button stays hidden until a save succeeds.
        assertEquals(View.GONE, instagram.visibility)
        result.findViewById<View>(R.id.btnSave).performClick()
        // Save asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        idleUntil { toast() == app.getString(R.string.saved_photos_in_gallery) }

        // single() proves that every slice went into one folder.
        val folder = store.files.map { it.parentFile!! }.toSet().single()
        // The folder name is panorama(4) followed by an 8-digit and a 6-digit stamp. The same
        // stamp is reused in every file name, from 1_IMG<stamp>.jpeg to 4_IMG<stamp>.jpeg.
        val time = Regex("panorama\\(4\\)(\\d{8}_\\d{6})").matchEntire(folder.name)!!.groupValues[1]
        assertEquals(File(store.root, "Pictures/Griddy/panorama"), folder.parentFile)
        // File numbers start at 1 and follow the left-to-right order of the quarters.
        assertEquals(quarters, (1..4).map { BitmapFactory.decodeFile("$folder/${it}_IMG$time.jpeg").solidColor() })
        assertEquals(View.VISIBLE, instagram.visibility)

        instagram.performClick()
        // Without Instagram installed, the tap only shows a toast.
        assertEquals(app.getString(R.string.instagram_not_installed), toast())
        installInstagram()
        instagram.performClick()
        assertEquals("com.instagram.android", shadowOf(result).nextStartedActivity.component?.packageName)
    }

    @Test
    fun failedLoadShowsItsToastAndDoneStaysIgnoredAndFailedCropShowsItsToast() {
        // The file doesn't exist yet, so the first load fails.
        val missing = File(app.cacheDir, "pano.png")
        val intent = Intent(app, PanoActivity::class.java).setData(Uri.fromFile(missing))
        val broken = Robolectric.buildActivity(PanoActivity::class.java, intent).setup().get()
        idleUntil { toast() == app.getString(R.string.failed_to_load_photo) }
        broken.onOptionsItemSelected(RoboMenuItem(R.id.btn_done))
        // A null progressDialog shows that done did nothing while no photo was loaded.
        assertNull(broken.progressDialog)

        // The same path is now written and the same intent reused, so the second activity loads
        // the photo.
        writePhoto("pano.png", 400, 100) { _, _ -> Color.RED }
        val pano = Robolectric.buildActivity(PanoActivity::class.java, intent).setup().get()
        idleUntil { pano.isBtnEnable() }
        // Deleting the file after loading but before done makes the cut fail, which shows the cut
        // reads the file again.
        missing.delete()
        pano.onOptionsItemSelected(RoboMenuItem(R.id.btn_done))
        idleUntil { toast() == app.getString(R.string.failed_to_create_grid_photo) }
        // The progress dialog is closed again and no result screen is started.
        assertFalse(pano.progressDialog!!.isShowing)
        assertNull(shadowOf(pano).nextStartedActivity)
    }
}
