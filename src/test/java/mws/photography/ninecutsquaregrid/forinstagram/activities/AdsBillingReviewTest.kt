/*
 * Robolectric tests of the main screen's monetisation: in-house ads taken from a remote config
 * file, the remove-ads purchase, and the launch counter that chooses between the in-app review and
 * the update dialog. The config and update sources are redirected through system properties naming
 * files in the cache folder. clearSources removes those properties after each test, so no test
 * sees another's sources. Each test builds MainActivity afresh, idles the main looper or polls
 * with idleUntil while loads finish, then inspects bindingMob's ad container, placeholder and
 * buttons.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.util.AppPreferences
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.app
import mws.photography.ninecutsquaregrid.forinstagram.idleUntil
import mws.photography.ninecutsquaregrid.forinstagram.writePhoto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** Remove ads, the in-house ads of the remote config, the in-app review and the update check. */
@RunWith(RobolectricTestRunner::class)
class AdsBillingReviewTest {
    /**
     * Looked up on each access, so the test reads the same preferences the activity updates.
     */
    private val prefs get() = AppPreferences.getInstance(app)!!

    @After
    fun clearSources() {
        System.clearProperty("remoteconfig.source")
        System.clearProperty("appupdater.source")
    }

    /**
     * The ad list is stored as a string under remote_ads, not as a nested JSON array.
     */
    private fun remoteAds(json: String) {
        val file = File(app.cacheDir, "remote.json")
        file.writeText(org.json.JSONObject().put("remote_ads", json).toString())
        System.setProperty("remoteconfig.source", file.path)
    }

    /**
     * Every field is fixed, so the card's Install text, red text colour and AD badge can be
     * checked against these values.
     */
    private fun ad(pkg: String, url: String, banner: String = "") = """{"package":"$pkg","is_live":true,"url":"$url",
        "banner":"$banner","action_selector":"button","action_selector_text":"Install",
        "action_selector_text_color":"#FF0000","action_selector_bg_color":"#00FF00","ad_badge_text":"AD",
        "ad_badge_text_color":"#0000FF","ad_badge_bg_color":"#FFFF00","ad_badge_position":"top_right"}"""

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The placeholder counts as shown only when it is visible and the ad container is gone.
     */
    private fun placeholderShown(main: MainActivity) =
        main.bindingMob.adPlaceholder.visibility == View.VISIBLE && main.bindingMob.adContainer.visibility == View.GONE

    @Test
    fun showsALiveAdOfAnotherAppAndOpensItsUrl() {
        val banner = writePhoto("banner.png", 8, 4) { _, _ -> Color.MAGENTA }
        // The first ad promotes this very app and the second another package. Only the second may
        // be shown, which the single container child confirms.
        remoteAds("[${ad(app.packageName, "https://example.com/self")}, " +
            "${ad("com.example.other", "https://example.com/other", banner.toURI().toString())}]")
        val main = start()
        idleUntil { main.bindingMob.adContainer.childCount > 0 }
        // One more idle lets work posted after the card was added run before its views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val card = main.bindingMob.adContainer.getChildAt(0)
        val button = card.findViewById<Button>(R.id.actionButton)
        assertEquals("Install", button.text)
        assertEquals(Color.RED, button.currentTextColor)
        assertEquals("AD", card.findViewById<TextView>(R.id.adBadgeText).text)
        // The banner comes from a file URI and loads in the background, so its drawable is polled.
        idleUntil { card.findViewById<ImageView>(R.id.nativeAdMedia).drawable != null }
        assertEquals(1, main.bindingMob.adContainer.childCount)
        assertTrue(main.bindingMob.adPlaceholder.visibility == View.GONE)
        button.performClick()
        // A plain tap starts a view of the other ad's URL.
        assertEquals("https://example.com/other", shadowOf(main).nextStartedActivity.dataString)
        // No app opens the link: the taps offer the system chooser instead of crashing.
        val chooserActivity = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooserActivity)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooserActivity,
            IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // With checkActivities on, starting an intent no activity matches throws. Since only the
        // chooser is registered, both the button and the media image must fall back to it.
        shadowOf(app).checkActivities(true)
        for (view in listOf(button, card.findViewById<ImageView>(R.id.nativeAdMedia))) {
            view.performClick()
            val chooser = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("https://example.com/other", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        }
    }

    @Test
    fun noAdsNoNetworkOrRemovedAdsShowThePlaceholder() {
        // A list holding only this app's own ad leaves nothing to show, so the placeholder
        // appears.
        remoteAds("[${ad(app.packageName, "https://example.com/self")}]")
        val onlySelf = start()
        idleUntil { placeholderShown(onlySelf) }

        remoteAds("")
        // Without an active network the placeholder shows once the looper idles, with no polling
        // needed.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = start()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(placeholderShown(offline))
    }

    @Test
    fun unpaidKeepsRemoveAdsAndAPurchaseHidesButtonAndAds() {
        val main = start()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Before any purchase the remove-ads button is offered.
        assertEquals(View.VISIBLE, main.bindingMob.removeAdsButton.visibility)
        // The store's answer, set here by test code only: the remove-ads item is purchased.
        val bought = Purchase("""{"productId":"remove_ads","purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "")
        // A purchased remove_ads item hides the button, sets isRemoveAds and replaces the ads with
        // the placeholder. A later empty purchase list shows the button again.
        MainBillingListener(main).onPurchases(listOf(bought))
        assertEquals(View.GONE, main.bindingMob.removeAdsButton.visibility)
        assertTrue(prefs.isRemoveAds && placeholderShown(main))
        MainBillingListener(main).onPurchases(emptyList())
        assertEquals(View.VISIBLE, main.bindingMob.removeAdsButton.visibility)
    }

    @Test
    fun launchesAreCountedAndTheFifthBringsTheReviewInsteadOfTheUpdateCheck() {
        // The update source advertises version 9.0, which the fourth launch reports in the
        // update_available dialog.
        val update = File(app.cacheDir, "update.properties").apply { writeText("latestVersion=9.0\n") }
        System.setProperty("appupdater.source", update.path)
        // The Play Store's answer to the review request, given here in the store's place.
        val info = ReviewInfo.zzc(PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE), false)

        // A count of 3 becomes 4 after this start. Below the fifth launch the update dialog
        // appears, and the review callback launches nothing.
        prefs.noOfAccess = 3
        val fourth = start()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(fourth.getString(R.string.update_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        MainActivityBillingCallback(fourth, prefs).onComplete(Tasks.forResult(info))
        assertEquals(4, prefs.noOfAccess)
        assertNull(shadowOf(fourth).nextStartedActivity)

        prefs.noOfAccess = 5
        // Resetting the dialog shadow makes the null check below apply to this launch alone.
        ShadowAlertDialog.reset()
        val fifth = start()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The fifth launch resets the count to 0 and skips the update dialog. The callback, handed
        // the ReviewInfo, then starts the review flow, whose intent carries confirmation_intent.
        assertEquals(0, prefs.noOfAccess)
        MainActivityBillingCallback(fifth, prefs).onComplete(Tasks.forResult(info))
        val flow = shadowOf(fifth).nextStartedActivity
        assertNotNull(flow.getParcelableExtra<PendingIntent>("confirmation_intent"))
    }
}
