/*
 * Opens SettingsActivity, taps each row as a user would, and checks the started intent or the
 * dialog shown. The open subclass at the bottom reruns every test under the xlarge qualifier. Each
 * open checks that large matches GalleryConfig.isLargeScreen, so a qualifier that did nothing
 * fails at once. Network state is set through the ConnectivityManager shadow, and it decides
 * whether rows open links or show the no-internet dialog. The update test names its version file
 * through the appupdater.source system property, which the After method clears.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.GalleryConfig
import mws.photography.ninecutsquaregrid.forinstagram.FakeMediaStore
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

/** Settings rows tapped as a user would, on the phone layout; the subclass below runs them on the large-screen one. */
@RunWith(RobolectricTestRunner::class)
open class SettingsActivityTest {
    /**
     * Open so the large-screen subclass can override it.
     */
    open val large = false

    /**
     * Every call builds a new instance, which is how the tests check that a choice persists.
     */
    private fun open(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        .also { assertEquals(large, GalleryConfig.isLargeScreen(it)) }

    /**
     * Clicks, drains the main looper, then returns the next started intent. Null means the tap
     * opened no activity.
     */
    private fun SettingsActivity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Sets the active network to Wi-Fi, connected or disconnected. The feedback mail is expected
     * to name this network type.
     */
    private fun online(connected: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true,
            if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun press(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun clearUpdateSource() {
        // System properties last for the whole JVM, so leaving this one set would point later
        // tests at this test's file.
        System.clearProperty("appupdater.source")
    }

    @Test
    fun connectedRowsOpenMailAndLinks() {
        online(true)
        val settings = open()
        val mail = settings.tap(R.id.layoutFeedback)!!
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        // Decoded so the checks see plain text. The mail must start as mailto, mention the Wi-Fi
        // network and end with its to-address.
        val mailto = Uri.decode(mail.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data.toString())
        assertTrue(mailto, mailto.startsWith("mailto:") && "Network: WiFi" in mailto && mailto.endsWith("&to=support@example.com"))
        val insta = settings.tap(R.id.layoutInstagram)!!
        // The profile link must target the Instagram package explicitly.
        assertEquals("http://instagram.com/_u/sample.profile" to "com.instagram.android", insta.dataString to insta.`package`)
        val facebook = settings.tap(R.id.layoutFacebook)!!
        assertEquals("https://www.facebook.com/examplepage", facebook.dataString)
        // Without the video app the link opens in whatever views the web address.
        assertEquals(settings.getString(R.string.youtube_url), settings.tap(R.id.layoutYoutube)!!.dataString)
        // Installing the package switches the YouTube row from a plain web view to an intent aimed
        // at that app.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.youtube"; applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.youtube" } })
        val youtube = settings.tap(R.id.layoutYoutube)!!
        assertEquals(listOf(Intent.ACTION_VIEW, "com.google.android.youtube", settings.getString(R.string.youtube_url)), listOf(youtube.action, youtube.`package`, youtube.dataString))
        val web = settings.tap(R.id.layoutWeb)!!
        assertEquals(Intent.ACTION_VIEW to settings.getString(R.string.web_url), web.action to web.dataString)
        // Each row opens its own target.
        assertEquals(5, listOf(mail, insta, facebook, youtube, web).map { it.toUri(0) }.distinct().size)
        val before = ShadowAlertDialog.getLatestAlertDialog()
        // While online, the internet-check row starts nothing and shows no new alert.
        assertNull(settings.tap(R.id.layoutInternetCheck))
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun offlineRowsShowTheNoInternetDialog() {
        online(false)
        val settings = open()
        // Offline, every row, including the internet check, must show the dialog.
        for (row in listOf(R.id.layoutFeedback, R.id.layoutInstagram, R.id.layoutFacebook, R.id.layoutYoutube,
                R.id.layoutWeb, R.id.layoutInternetCheck)) {
            val before = ShadowAlertDialog.getLatestAlertDialog()
            assertNull(settings.tap(row))
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            // Comparing identity with the previous newest dialog proves this tap made a new one.
            assertNotSame(before, dialog)
            assertTrue(dialog.isShowing)
            assertEquals("No internet", shadowOf(dialog).title)
            // Dismissed so that the next pass starts from a closed dialog.
            dialog.dismiss()
        }
    }

    @Test
    fun instructionsRateAndMoreApps() {
        val settings = open()
        for ((row, isGrid) in listOf(R.id.layoutGridInstructions to true, R.id.layoutNonGridInstructions to false)) {
            val next = settings.tap(row)!!
            assertEquals(InstructionGridActivity::class.java.name, next.component?.className)
            // The default is the opposite of the expected value, so a missing extra fails.
            assertEquals(isGrid, next.getBooleanExtra("isGrid", !isGrid))
        }
        // Rate shows the rating dialog rather than starting an activity.
        settings.tap(R.id.layoutRate)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ratingBar).isShown)

        assertEquals("market://search?q=pub:Example Publisher", settings.tap(R.id.layoutMoreApps)!!.data.toString())
        // No store app answers: only a browser takes the web page.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        // Registers only a browser for http views.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        // checkActivities(true) makes a start fail when no activity resolves the intent. The
        // market intent then fails, and the row falls back to the web address.
        shadowOf(app).checkActivities(true)
        assertEquals("http://play.google.com/store/search?q=pub:Example Publisher",
            settings.tap(R.id.layoutMoreApps)!!.data.toString())
    }

    @Test
    fun outputFormatIsKeptAndDecidesTheSavedFormat() {
        val first = open()
        assertTrue(first.findViewById<RadioButton>(R.id.radioJpg).isChecked)
        // Tapping the radio button alone must store the choice.
        first.tap(R.id.radioPng)
        val reopened = open()
        assertTrue(reopened.findViewById<RadioButton>(R.id.radioPng).isChecked)
        assertEquals(Bitmap.CompressFormat.PNG, GalleryConfig.getCompressFormat(reopened))
        val store = FakeMediaStore.register()
        val tile = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Saves tile number 1 as the square type, so it lands under Pictures/Griddy/square with
        // the prefix 1_IMG.
        GalleryConfig.saveBitmapToGallery(reopened, GalleryConfig.getCompressFormat(reopened), tile, 1, GalleryConfig.squareType, 0L)
        val saved: File = store.files.single()
        assertTrue(saved.path, saved.path.startsWith(File(store.root, "Pictures/Griddy/square/1_IMG").path) && saved.name.endsWith(".png"))
        // Checks the PNG signature. Masking with 0xff turns the signed byte into 0x89, which is
        // 137, so it compares correctly.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), saved.readBytes().take(4).map { it.toInt() and 0xff })

        reopened.tap(R.id.radioJpg)
        assertTrue(open().findViewById<RadioButton>(R.id.radioJpg).isChecked)
        // The older instance now reports JPEG, which shows getCompressFormat reads the stored
        // preference, not activity state.
        assertEquals(Bitmap.CompressFormat.JPEG, GalleryConfig.getCompressFormat(reopened))
    }

    @Test
    fun updateCheckShowsAvailableOrNotAvailable() {
        val source = File(app.cacheDir, "latest.properties")
        // Set before opening, so the activity uses this file.
        System.setProperty("appupdater.source", source.path)
        val settings = open()

        source.writeText("latestVersion=3.7.0\nurl=https://example.com/griddy.apk\n")
        settings.tap(R.id.layoutCheckUpdate)
        val available = latestAlert()
        assertEquals("A new version of the app is available.", message(available))
        // The positive button of the update dialog opens the url from the file.
        press(available)
        val update = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/griddy.apk", update.action to update.dataString)

        // The same file is rewritten, so each check reads it again.
        source.writeText("latestVersion=3.6.0.10\n")
        settings.tap(R.id.layoutCheckUpdate)
        val none = latestAlert()
        assertNotSame(available, none)
        assertEquals("You have the latest version.", message(none))
        press(none)
        // With no update, the positive button only closes the dialog.
        assertTrue(!none.isShowing)
    }
}

/** The same rows on the large-screen layout. */
@Config(qualifiers = "xlarge")
class SettingsActivityLargeTest : SettingsActivityTest() {
    override val large = true
}
