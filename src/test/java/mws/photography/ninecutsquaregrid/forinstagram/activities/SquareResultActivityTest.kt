/*
 * Tests the screen that saves an opened photo to the gallery and shares it, under Robolectric with
 * native graphics so bitmaps really decode. Each test opens the activity with an intent whose data
 * is the photo's Uri, or none, and clicks the save or share button by id. It then checks the
 * latest toast, the single file that the fake media store received, and the chooser intent. The
 * shared helpers run once with default resources and once with the xlarge qualifier, so both
 * layouts' buttons are exercised.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.widget.Button
import app.util.AppPreferences
import mws.photography.ninecutsquaregrid.forinstagram.FakeMediaStore
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.app
import mws.photography.ninecutsquaregrid.forinstagram.idleUntil
import mws.photography.ninecutsquaregrid.forinstagram.writePhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The square result screen: save to the gallery in the chosen format, and share. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SquareResultActivityTest {

    /**
     * setup() takes the activity through create, start and resume. The Uri in the intent's data is
     * the photo to show, and null gives a screen with no photo.
     */
    private fun open(data: Uri?) = Robolectric.buildActivity(SquareResultActivity::class.java,
        Intent(app, SquareResultActivity::class.java).setData(data)).setup().get()

    private fun button(activity: SquareResultActivity, id: Int) = activity.findViewById<Button>(id)

    private fun saveAndShare() {
        val store = FakeMediaStore.register()
        // The expected file name below ends in .png only because the output format is set to PNG
        // here.
        AppPreferences.getInstance(app)!!.outputFileFormat = "PNG"
        // The photo is 40x40, red where x is 0 to 19 and yellow from 20 on. The pixels checked at
        // (5,5) and (35,35) fall in different halves, and PNG keeps their colours exactly.
        val photo = writePhoto("square.png", 40, 40) { x, _ -> if (x < 20) Color.RED else Color.YELLOW }
        val activity = open(Uri.fromFile(photo))

        button(activity, R.id.saveButton).performClick()
        // The save is waited for, because its toast need not exist right after the click.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.saved_photos_in_gallery), ShadowToast.getTextOfLatestToast())
        val saved = store.files.single()
        // store.root and store.files are where the helper looks for what the save wrote.
        assertEquals(File(store.root, "Pictures/Griddy/square"), saved.parentFile)
        // The name must be IMG, eight digits, an underscore, six digits and .png.
        assertTrue(saved.name, Regex("IMG\\d{8}_\\d{6}\\.png").matches(saved.name))
        val bitmap = BitmapFactory.decodeFile(saved.path)
        assertEquals(Color.RED, bitmap.getPixel(5, 5))
        assertEquals(Color.YELLOW, bitmap.getPixel(35, 35))

        button(activity, R.id.shareButton).performClick()
        // nextStartedActivity takes the next started intent off the shadow's queue. The share is
        // wrapped in a chooser, and its stream is the opened file, not the saved copy.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun savesAndSharesOnThePhoneLayout() = saveAndShare()

    @Test
    @Config(qualifiers = "xlarge")
    fun savesAndSharesOnTheLargeScreenLayout() = saveAndShare()

    private fun saveWithoutAnImage() {
        // getLatestDialog must give a dialog by the end, or reading isShowing on its null throws.
        // The check is that it is not showing.
        val empty = open(null)
        button(empty, R.id.saveButton).performClick()
        // No idling happens here, so the not-saved toast must be there as soon as the click
        // returns.
        assertEquals(empty.getString(R.string.not_saved_photos_in_gallery), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @Config(qualifiers = "xlarge")
    fun saveWithoutAnImageOnTheLargeScreenLayoutSaysSo() = saveWithoutAnImage()

    @Test
    fun saveWithoutAnImageOrWithAnUnreadableOneSaysSo() {
        saveWithoutAnImage()

        // This file is never written, so reading it fails. The went_wrong toast is waited for
        // rather than checked at once.
        val broken = open(Uri.fromFile(File(app.cacheDir, "missing.png")))
        button(broken, R.id.saveButton).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == broken.getString(R.string.went_wrong) }
    }
}
