/*
 * Drives MainActivity under Robolectric the way a user would: tap a button, answer the photo
 * picker, permission prompt or dialog, then check the next started intent, toast or dialog to see
 * where control went. The private helpers build a resumed activity, drain the main looper so work
 * posted by dialog clicks has run, and read the newest alert and its message text. Robolectric
 * queues started activities per activity, so each test pops them with nextStartedActivity in the
 * order its taps produced them. The last test repeats the main flows under the xlarge qualifier
 * and finds buttons by id instead of through bindingMob.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.AppPreferences
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.app
import mws.photography.ninecutsquaregrid.forinstagram.idleUntil
import mws.photography.ninecutsquaregrid.forinstagram.pickPhotoFromMain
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rating.RatingDialog
import java.io.File

/** The main screen's jobs, phone layout, as the user taps them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Runs MainActivity through create, start and resume with setup and returns the live instance.
     * The launch intent is optional, so tests can start it plainly or as the target of a share.
     */
    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Runs every task already queued on the main looper, so anything a dialog click posted has
     * happened before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The cast fails the test if the newest dialog is not an appcompat AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * android.R.id.message is only present when the dialog has a message, and the !! fails the
     * test otherwise.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun pickedPhotoIsCopiedAndOpensTheChosenEditor() {
        // A small solid-colour file whose bytes are compared with the copy that each editor
        // receives.
        val photo = writePhoto("photo.png", 20, 10) { _, _ -> Color.GREEN }
        // Each pair maps a button getter to the editor class it must open. The getter takes a
        // MainActivity, so pickPhotoFromMain can apply it to whichever instance it drives.
        for ((button, editor) in listOf<Pair<(MainActivity) -> Button, Class<*>>>(
            { m: MainActivity -> m.bindingMob.gridButton } to GridActivity::class.java,
            { m: MainActivity -> m.bindingMob.panoButton } to PanoActivity::class.java,
            { m: MainActivity -> m.bindingMob.squareButton } to SquareActivity::class.java)) {
            val next = pickPhotoFromMain(photo, button)
            assertEquals(editor.name, next.component?.className)
            // The editor gets a file uri that points at the copy, not at the picked file.
            val copy = File(next.data!!.path!!)
            // The name is the same for all three picks, so each pick writes to the same cache
            // path.
            assertTrue(copy.path.endsWith("CertCache/temp.png"))
            // Byte-for-byte equality shows the photo was copied as is, not re-encoded.
            assertTrue(photo.readBytes().contentEquals(copy.readBytes()))
        }
    }

    @Test
    fun cancelledOrFailedPickOpensNothing() {
        // With the permission granted up front, the tap goes straight to the picker with no
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
        val main = start()
        main.bindingMob.gridButton.performClick()
        // Takes the picker request so the test can answer it.
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        // A cancelled result with null data must start nothing and show no toast.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null)
        main.bindingMob.gridButton.performClick()
        // An OK result whose uri names a file that doesn't exist sends the code down the
        // load-failure branch.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(File(app.cacheDir, "missing.png"))))
        // The failure toast only appears after queued work has run, so the test waits for it.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.failed_to_load_photo), ShadowToast.getTextOfLatestToast())
        // Empties the started-activity queue. Every entry must be a picker, so neither result
        // opened an editor.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.all { it.action == Intent.ACTION_GET_CONTENT })
    }

    @Test
    fun refusedPermissionExplainsAndAsksAgain() {
        // No permission is granted here, so the tap has to ask for it.
        val main = start()
        main.bindingMob.panoButton.performClick()
        val request = shadowOf(main).lastRequestedPermission
        // Throws away the request queued by the first tap, so the final assertion only sees the
        // picker started after the dialog.
        shadowOf(main).nextStartedActivityForResult
        assertEquals(Manifest.permission.ACCESS_MEDIA_LOCATION, request.requestedPermissions[0])
        // Calls the callback directly with a denial, as the system would after the user refuses.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = latestAlert()
        assertEquals(main.getString(R.string.need_permissions_description), message(dialog))
        // Granted before the positive click, so the retry finds the permission and opens the
        // picker instead of asking again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun sharedImageIsUsedInsteadOfThePicker() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
        val shared = Uri.parse("content://media/external/images/media/7")
        // An ACTION_SEND launch with the image in EXTRA_STREAM, the way a share from another app
        // arrives.
        val main = start(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared))
        main.bindingMob.squareButton.performClick()
        // This is a plain start, not a start for a result, so no picker came first.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SquareActivity::class.java.name, next.component?.className)
        // The shared uri reaches the editor unchanged, with no cache copy, unlike a picked photo.
        assertEquals(shared, next.data)
    }

    @Test
    fun rateSendsFiveStarsToTheStoreAndFewerToFeedback() {
        val main = start()
        // Five stars must open the store page through ACTION_VIEW. Three stars must open a chooser
        // that wraps an email intent.
        for ((stars, expected) in listOf(5f to Intent.ACTION_VIEW, 3f to Intent.ACTION_CHOOSER)) {
            main.bindingMob.rateButton.performClick()
            // Read again on each pass, because each tap may build a new dialog.
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<RatingBar>(R.id.ratingBar).rating = stars
            dialog.findViewById<Button>(R.id.submitButton).performClick()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(expected, started.action)
            if (stars == 5f) assertEquals("market://details?id=${main.packageName}", started.dataString)
            else assertEquals("message/rfc822", (started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)
            // Submitting closes the dialog on both branches.
            assertFalse(dialog.isShowing)
        }
        // The same prompt shown again after it was dismissed.
        val prompt = RatingDialog(main, main.getString(R.string.email))
        prompt.show()
        prompt.dismiss()
        prompt.show()
        // isShowing returns a nullable Boolean, hence the !!.
        assertTrue(prompt.isShowing()!!)
    }

    @Test
    fun shareSettingsFollowAndExit() {
        val main = start()
        main.bindingMob.shareButton.performClick()
        // Share opens a chooser. Its inner EXTRA_INTENT carries share_text with the package name
        // filled in.
        val chooser = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(main.getString(R.string.share_text, main.packageName), chooser.getStringExtra(Intent.EXTRA_TEXT))
        main.bindingMob.settingsButton.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // The follow dialog is opened twice. The positive button opens the profile link, and the
        // neutral button hides the follow button.
        main.bindingMob.followButton.performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("http://instagram.com/_u/sample.profile", shadowOf(main).nextStartedActivity.dataString)
        main.bindingMob.followButton.performClick()
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        // The neutral choice hides the button now and also writes the choice to AppPreferences, so
        // it holds across launches.
        assertFalse(main.bindingMob.followButton.isShown)
        assertFalse(AppPreferences.getInstance(main)!!.isFollowButtonVisible)

        // Back asks for confirmation instead of finishing at once.
        main.onBackPressed()
        val exit = latestAlert()
        assertEquals(main.getString(R.string.exit_confirm), message(exit))
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    @Config(qualifiers = "xlarge")
    fun largeScreenLayoutButtonsDoTheSame() {
        val photo = writePhoto("photo.png", 20, 10) { _, _ -> Color.GREEN }
        // The large layout is reached by id, since pickPhotoFromMain only needs a getter that
        // returns the button.
        assertEquals(PanoActivity::class.java.name,
            pickPhotoFromMain(photo) { it.findViewById(R.id.panoButton) }.component?.className)
        val main = start()
        main.findViewById<Button>(R.id.rateButton).performClick()
        val rating = ShadowDialog.getLatestDialog()
        // The bar is left untouched, yet submitting still leads to the store page, the same branch
        // that five stars took above.
        rating.findViewById<Button>(R.id.submitButton).performClick()
        assertEquals("market://details?id=${main.packageName}", shadowOf(main).nextStartedActivity.dataString)
        main.findViewById<Button>(R.id.shareButton).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
        main.findViewById<Button>(R.id.followButton).performClick()
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertFalse(main.findViewById<Button>(R.id.followButton).isShown)
    }
}
