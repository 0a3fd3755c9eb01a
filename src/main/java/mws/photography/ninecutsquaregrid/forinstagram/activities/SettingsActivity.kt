/*
 * Builds a settings screen in one of two layouts, picked by GalleryConfig.isLargeScreen, and gives
 * each row and each output-format radio button a listener object built with this activity. The
 * static handlers in the companion take the activity explicitly and run with it as receiver, so
 * they can reach its private socialAppActivities, noInternetDialog and the two bindings. Rows that
 * go online check ConnectivityChecker first and otherwise show the no-internet dialog. The output
 * format is stored in AppPreferences as "JPG" or "PNG": onCreate reads it to check a radio button,
 * and setOutputFilePreference writes it. Two UpdateListener classes turn a Google Play version
 * lookup into either an update-available dialog or an up-to-date dialog.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.content.DialogInterface
import com.github.javiersantos.appupdater.AppUpdaterUtils
import com.github.javiersantos.appupdater.enums.AppUpdaterError
import com.github.javiersantos.appupdater.objects.Update
import com.github.javiersantos.appupdater.enums.UpdateFrom
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.ActivitySettingsBinding
import databinding.ActivitySettingsTabBinding
import mws.photography.ninecutsquaregrid.forinstagram.R
import rating.NegativeReviewListener
import rating.RatingDialog
import rating.ReviewListener
import app.support.ConnectivityChecker
import app.support.NoInternetDialog
import app.support.SocialLinks
import app.support.SupportMailer
import app.util.AnalyticsLogger
import app.util.AppPreferences
import app.util.GalleryConfig

/**
 * Also serves as both listeners of the rating dialog, because onRatePopupClicked passes the
 * activity in for each one.
 */
class SettingsActivity : AppCompatActivity(),
    NegativeReviewListener,
    ReviewListener {

    /**
     * Created in onCreate for both layouts and null before then; handlers reach it through safe
     * calls, so a null value means the click does nothing.
     */
    private var socialAppActivities: SocialLinks? = null
    /**
     * Same lifetime as socialAppActivities; the internet-check handlers use !! on it, so they
     * depend on onCreate having run first.
     */
    private var noInternetDialog: NoInternetDialog? = null
    /**
     * Set only in the phone branch of onCreate; reading it after the large-screen layout was
     * inflated throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivitySettingsBinding
    /**
     * Set only in the large-screen branch of onCreate; the Tab output-format handlers and
     * initToolbar read it only on that layout.
     */
    private lateinit var bindingTab: ActivitySettingsTabBinding


    /**
     * Rebuilds the activity for any configuration change it receives here, so onCreate runs again,
     * chooses between the layouts again and re-reads the stored format.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        recreate()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Kept ahead of super.onCreate so that whatever it does to savedInstanceState is in place
        // before the base class restores state from that bundle.
        GalleryConfig.setBundleClassLoader(this, savedInstanceState)

        super.onCreate(savedInstanceState)

        // This check decides which binding field gets set; initToolbar repeats the same check, so
        // the two must agree for a given configuration.
        if(GalleryConfig.isLargeScreen(this)) {
            bindingTab = ActivitySettingsTabBinding.inflate(layoutInflater)
            setContentView(bindingTab.root)

            // Must come after bindingTab is assigned and set as content, because initToolbar reads
            // bindingTab.toolbarLayout.
            initToolbar("Settings")
            // Created before any listener can fire, so the network handlers find them already set.
            socialAppActivities = SocialLinks(this@SettingsActivity)
            noInternetDialog = NoInternetDialog(this@SettingsActivity)


            //region Feedback Tab
            bindingTab.layoutFeedback.setOnClickListener(FeedbackRowListener(this))
            //endregion

            //region Instagram Tab
            bindingTab.layoutInstagram.setOnClickListener(InstagramRowListener(this))
            //endregion

            //region Facebook Tab
            bindingTab.layoutFacebook.setOnClickListener(FacebookRowListener(this))
            //endregion

            //region Youtube Tab
            bindingTab.layoutYoutube.setOnClickListener(YoutubeRowListener(this))
            //endregion

            //region Grid Instructions Tab
            bindingTab.layoutGridInstructions.setOnClickListener(OpenGridInstructionsListener(this))
            //endregion

            //region Non grid Instructions Tab
            bindingTab.layoutNonGridInstructions.setOnClickListener(NonGridInstructionsListener(this))
            //endregion

            //region Rate Tab
            bindingTab.layoutRate.setOnClickListener(RatePopupListener(this))
            //endregion

            //region More Apps Tab
            bindingTab.layoutMoreApps.setOnClickListener(PublisherPageListener(this))
            //endregion

            //region Web Tab
            bindingTab.layoutWeb.setOnClickListener(WebRowListener(this))
            //endregion

            //region Internet Check Tab
            // Only reacts while offline, by showing the no-internet dialog
            bindingTab.layoutInternetCheck.setOnClickListener(InternetCheckListener(this))
            //endregion

            //region Update Check Tab
            bindingTab.layoutCheckUpdate.setOnClickListener(UpdateCheckListener(this))
            //endregion

            //region Radio Buttons

            val sharedPreferences = AppPreferences.getInstance(this)

            // Any value other than exactly "PNG" checks JPG, including null when getInstance
            // returns null; for example, a stored "png" in lower case shows JPG as checked.
            val value = sharedPreferences?.outputFileFormat
            if (value == "PNG") {
                bindingTab.radioJpg.isChecked = false
                bindingTab.radioPng.isChecked = true
            } else {
                bindingTab.radioJpg.isChecked = true
                bindingTab.radioPng.isChecked = false
            }

            // When either button is clicked, the radio group's checked id is read, which is why
            // both buttons get a listener and not just one.
            bindingTab.radioJpg.setOnClickListener(OutputFormatTabListener(this))

            bindingTab.radioPng.setOnClickListener(OutputFormatTabAltListener(this))

            //endregion

        } else {
            // Phone layout: the same rows as the large-screen branch, but wired with the Alt
            // listener objects.
            binding = ActivitySettingsBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // Same ordering rule as the large-screen branch: binding must be set before
            // initToolbar reads its toolbar.
            initToolbar("Settings")
            socialAppActivities = SocialLinks(this@SettingsActivity)
            noInternetDialog = NoInternetDialog(this@SettingsActivity)

            //region Feedback
            binding.layoutFeedback.setOnClickListener(FeedbackRowAltListener(this))
            //endregion

            //region Instagram
            binding.layoutInstagram.setOnClickListener(InstagramRowAltListener(this))
            //endregion

            //region Facebook
            binding.layoutFacebook.setOnClickListener(FacebookRowAltListener(this))
            //endregion

            //region Youtube
            binding.layoutYoutube.setOnClickListener(YoutubeRowAltListener(this))
            //endregion

            //region Grid Instructions
            binding.layoutGridInstructions.setOnClickListener(OpenGridInstructionsAltListener(this))
            //endregion

            //region Non-Grid Instructions
            binding.layoutNonGridInstructions.setOnClickListener(NonGridInstructionsAltListener(this))
            //endregion

            //region Rate
            binding.layoutRate.setOnClickListener(RatePopupAltListener(this))
            //endregion

            //region More Apps
            binding.layoutMoreApps.setOnClickListener(PublisherPageAltListener(this))
            //endregion

            //region Web
            binding.layoutWeb.setOnClickListener(WebRowAltListener(this))
            //endregion

            //region Internet Check
            // Only reacts while offline, by showing the no-internet dialog
            binding.layoutInternetCheck.setOnClickListener(InternetCheckAltListener(this))
            //endregion

            //region Updates
            binding.layoutCheckUpdate.setOnClickListener(UpdateCheckAltListener(this))
            //endregion

            //region Radio Buttons
            val sharedPreferences = AppPreferences.getInstance(this)

            // Same default as the large-screen branch: anything but "PNG", null included, checks
            // JPG.
            val value = sharedPreferences?.outputFileFormat
            if (value == "PNG") {
                binding.radioJpg.isChecked = false
                binding.radioPng.isChecked = true
            } else {
                binding.radioJpg.isChecked = true
                binding.radioPng.isChecked = false
            }

            // The phone-layout radio buttons, which read binding.radioGroupOutputFormat when
            // clicked.
            binding.radioJpg.setOnClickListener(OutputFormatBindingListener(this))
            binding.radioPng.setOnClickListener(OutputFormatBindingAltListener(this))
            //endregion
        }

    }


    companion object {
        @JvmStatic
        fun onFeedbackClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            val supportMailer = SupportMailer(this)
            if (ConnectivityChecker.isConnected(this)) {
                supportMailer.sendSupportEmail()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        /**
         * If socialAppActivities is still null, the safe call skips opening the app and no dialog
         * is shown either.
         */
        @JvmStatic
        fun onInstagramClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (ConnectivityChecker.isConnected(this)) {
                socialAppActivities?.openInstagram()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        @JvmStatic
        fun onFacebookClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (ConnectivityChecker.isConnected(this)) {
                socialAppActivities?.openFacebook()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        @JvmStatic
        fun onYoutubeClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (ConnectivityChecker.isConnected(this)) {
                socialAppActivities?.openYouTube()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        @JvmStatic
        fun openGridInstructions(activity: SettingsActivity, view: View): Unit = with(activity) {
            // The "isGrid" extra is the only thing that sets this apart from
            // openNonGridInstructions; both start InstructionGridActivity.
            val gridInstructions = Intent(this, InstructionGridActivity::class.java)
            gridInstructions.putExtra("isGrid", true)
            startActivity(gridInstructions)
        }

        @JvmStatic
        fun openNonGridInstructions(activity: SettingsActivity, view: View): Unit = with(activity) {
            val nonGridInstructions = Intent(this, InstructionGridActivity::class.java)

            nonGridInstructions.putExtra("isGrid", false)
            startActivity(nonGridInstructions)
        }

        @JvmStatic
        fun onRatePopupClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            // Sets the minimum rating to 5 and turns off the store redirect, with the activity as
            // both review listeners. Each setter after the constructor is reached with ?., so if
            // one returns null the rest of the chain, show included, is skipped.
            RatingDialog(this, getString(R.string.email))
                .setMessage(getString(R.string.rate_popup))
                ?.setTitle(getString(R.string.lbl_rate))
                ?.setRedirectToStore(false)
                ?.setTintColor(R.color.white)
                ?.setMinRating(5)
                ?.setNegativeReviewListener(this)
                ?.setReviewListener(this)
                ?.show()
        }

        @JvmStatic
        fun openPublisherPage(activity: SettingsActivity, view: View): Unit = with(activity) {
            // The "More" event is logged before either store intent is tried, so it is counted
            // even when both launches fail.
            AnalyticsLogger.logEvent(this, "More")

            // Tries the market: scheme first. Only ActivityNotFoundException, raised when nothing
            // handles that scheme, leads to the web search URL. The fallback startActivity is not
            // wrapped, so a failure there propagates to the caller.
            try {
                this.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:" + getString(R.string.pub_name))
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(anfe)
                this.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://play.google.com/store/search?q=pub:" + getString(R.string.pub_name)
                        )
                    )
                )
            }
        }

        @JvmStatic
        fun onWebClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (ConnectivityChecker.isConnected(this)) {
                socialAppActivities?.openBrowser()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        @JvmStatic
        fun onInternetCheckClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            // Does something only while offline; when connected, the click has no visible effect.
            if (!ConnectivityChecker.isConnected(this)) {
                noInternetDialog!!.showNoInternetDialog()
            }
        }

        /**
         * Pairs with UpdateCheckCallback for the large-screen layout; the lookup answers later
         * through that listener's onSuccess or onFailed.
         */
        @JvmStatic
        fun onUpdateCheckClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            // Looks up a newer version on Google Play
            AppUpdaterUtils(this).setUpdateFrom(UpdateFrom.GOOGLE_PLAY).withListener(UpdateCheckCallback(this)).start()
        }

        @JvmStatic
        fun onInstagramAltClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (ConnectivityChecker.isConnected(this)) {
                socialAppActivities?.openInstagram()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        @JvmStatic
        fun onFacebookAltClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (ConnectivityChecker.isConnected(this)) {
                socialAppActivities?.openFacebook()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        @JvmStatic
        fun onYoutubeAltClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (ConnectivityChecker.isConnected(this)) {
                socialAppActivities?.openYouTube()
            } else {
                noInternetDialog?.showNoInternetDialog()
            }
        }

        @JvmStatic
        fun openGridInstructionsAlt(activity: SettingsActivity, view: View): Unit = with(activity) {
            val gridInstructions = Intent(
                this,
                InstructionGridActivity::class.java
            )
            gridInstructions.putExtra("isGrid", true)
            startActivity(gridInstructions)
        }

        @JvmStatic
        fun openNonGridInstructionsAlt(activity: SettingsActivity, view: View): Unit = with(activity) {
            val nonGridInstructions = Intent(
                this,
                InstructionGridActivity::class.java
            )

            nonGridInstructions.putExtra("isGrid", false)
            startActivity(nonGridInstructions)
        }

        /**
         * Same steps as openPublisherPage: log "More", try the market: URI, then fall back to the
         * web search URL.
         */
        @JvmStatic
        fun openStorePage(activity: SettingsActivity, view: View): Unit = with(activity) {
            AnalyticsLogger.logEvent(this, "More")

            try {
                this.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:" + getString(R.string.pub_name))
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(anfe)
                this.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://play.google.com/store/search?q=pub:" + getString(R.string.pub_name)
                        )
                    )
                )
            }
        }

        @JvmStatic
        fun onInternetCheckAltClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            if (!ConnectivityChecker.isConnected(this)) {
                // Relies on noInternetDialog being set; if onCreate has not run yet, !! throws
                // NullPointerException.
                noInternetDialog!!.showNoInternetDialog()
            }
        }

        /**
         * Pairs with UpdateCheckCallbackAlt, the phone-layout version of the update dialogs.
         */
        @JvmStatic
        fun onUpdateCheckAltClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            // Looks up a newer version on Google Play
            AppUpdaterUtils(this).setUpdateFrom(UpdateFrom.GOOGLE_PLAY).withListener(UpdateCheckCallbackAlt(this)).start()
        }

        @JvmStatic
        fun onOutputFormatTabClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            // Reads bindingTab, so it may run only on the large-screen layout.
            setOutputFilePreference(bindingTab.radioGroupOutputFormat.checkedRadioButtonId)
        }

        @JvmStatic
        fun onOutputFormatTabClickedAlt(activity: SettingsActivity, view: View): Unit = with(activity) {
            setOutputFilePreference(bindingTab.radioGroupOutputFormat.checkedRadioButtonId)
        }

        @JvmStatic
        fun onOutputFormatBindingClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            // Reads binding, so it may run only on the phone layout.
            setOutputFilePreference(binding.radioGroupOutputFormat.checkedRadioButtonId)
        }

        @JvmStatic
        fun onOutputFormatBindingAltClicked(activity: SettingsActivity, view: View): Unit = with(activity) {
            setOutputFilePreference(binding.radioGroupOutputFormat.checkedRadioButtonId)
        }
    }

    //region Set the Preference
    private fun setOutputFilePreference(id: Int) {

        // getInstance may return null; every write below uses ?., so a null instance stores
        // nothing.
        val sharedPref = AppPreferences.getInstance(this)

        // View.NO_ID (-1) means no radio button is checked, and then the stored format stays as it
        // was.
        if(id != View.NO_ID) {
            // Looks the button up by id in the current content view and then compares its visible
            // label, not its id. A label of "PNG" stores "PNG"; any label besides "JPG" and "PNG",
            // for example "Png", stores "JPG".
            val radio = findViewById<RadioButton>(id)
            val radioButtonText = radio.text

            when (radioButtonText) {
                "JPG" -> sharedPref?.outputFileFormat = "JPG"
                "PNG" -> sharedPref?.outputFileFormat = "PNG"
                else -> sharedPref?.outputFileFormat = "JPG"
            }
        }
    }
    //endregion

    //region Initialize the Toolbar
    private fun initToolbar(title: String) {

        // Repeats the layout test from onCreate to find which binding is set; a different answer
        // here than in onCreate would touch an uninitialised lateinit field.
        val isLargeScreen = GalleryConfig.isLargeScreen(this)

        if(isLargeScreen) {
            setSupportActionBar(bindingTab.toolbarLayout.toolbar)
        } else {
            setSupportActionBar(binding.toolbarLayout.toolbar)
        }

        // Enables the up arrow; a tap on it lands in onSupportNavigateUp.
        if (supportActionBar != null) {
            supportActionBar?.title = title
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

    }
    //endregion

    //region Ratepopup Dialog Handling
    override fun onReview(star: Int) {
    }

    /**
     * Runs when the rating dialog reports a negative review, whatever the star count. It builds a
     * message/rfc822 ACTION_SEND addressed to the app's email string and offers it through a
     * chooser. Any exception is recorded to Crashlytics and printed, so the rating flow is not cut
     * off by a crash.
     */
    override fun onNegativeReview(star: Int) {

        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email)))
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Feedback : Grid Maker v3.6.0.10"
            )
            intent.putExtra(Intent.EXTRA_TEXT, "")
            intent.type = "message/rfc822"
            // The chooser wraps the send intent so the user picks an email app, titled with
            // lbl_select_email_app.
            startActivity(Intent.createChooser(intent, getString(R.string.lbl_select_email_app)))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

    }

    fun ratePopupNotAvailable() {

    }
    //endregion

    //region Handle Back Button
    override fun onSupportNavigateUp(): Boolean {
        // finish() closes the screen; super's return value is passed on unchanged.
        finish()
        return super.onSupportNavigateUp()
    }
    //endregion

}

/**
 * The update check's answer on the large-screen layout.
 */
class UpdateCheckCallback(private val activity: SettingsActivity) : AppUpdaterUtils.UpdateListener {

    /**
     * For an available update on a live activity, shows a dialog that cannot be cancelled,
     * offering update-now or not-now. Otherwise it shows the up-to-date dialog, but only when the
     * activity is not finishing. For example, isUpdateAvailable true with isFinishing true falls
     * through to the else branch and shows nothing.
     */
    override fun onSuccess(update: Update, isUpdateAvailable: Boolean): Unit = with(activity) {
        if(isUpdateAvailable && !isFinishing) {
            AlertDialog.Builder(activity)
                .setTitle(getString(R.string.update_available))
                .setMessage(getString(R.string.update_available_message))
                .setPositiveButton(getString(R.string.update_now), UpdateNowListener(activity, update))
                .setNegativeButton(getString(R.string.rate_negative), NotNowListener.INSTANCE)
                .setCancelable(false)
                .create()
                .show()
        }
        else {
            // This guard keeps a dialog from being shown on a window that is already closing.
            if(!isFinishing) {
                AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.update_not_abailable))
                    .setMessage(getString(R.string.update_not_abailable_message))
                    .setPositiveButton(getString(R.string.ok), DismissListener.INSTANCE)
                    .create()
                    .show()
            }
        }
    }

    override fun onFailed(error: AppUpdaterError) {
    }

    companion object {
        @JvmStatic
        fun onUpdateNowClicked(activity: SettingsActivity, update: Update, dialog: DialogInterface, which: Int): Unit = with(activity) {
            // Sends update.getUrlToDownload() as an ACTION_VIEW intent; the URL goes through
            // toString and Uri.parse first.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrlToDownload().toString())))
        }

        @JvmStatic
        fun onNotNowClicked(di: DialogInterface, which: Int) = di.dismiss()

        @JvmStatic
        fun onDismissClicked(di: DialogInterface, which: Int) = di.dismiss()
    }
}

/**
 * The same update check's answer on the phone layout.
 */
class UpdateCheckCallbackAlt(private val activity: SettingsActivity) : AppUpdaterUtils.UpdateListener {

    /**
     * Same decision as UpdateCheckCallback.onSuccess, using the Alt listener objects for the
     * buttons: update dialog if one is available and the activity is live, the up-to-date dialog
     * if only the activity is live, nothing otherwise.
     */
    override fun onSuccess(update: Update, isUpdateAvailable: Boolean): Unit = with(activity) {
        if(isUpdateAvailable && !isFinishing) {
            AlertDialog.Builder(activity)
                .setTitle(getString(R.string.update_available))
                .setMessage(getString(R.string.update_available_message))
                .setPositiveButton(getString(R.string.update_now), UpdateNowAltListener(activity, update))
                .setNegativeButton(getString(R.string.rate_negative), NotNowAltListener.INSTANCE)
                .setCancelable(false)
                .create()
                .show()
        }
        else {
            if(!isFinishing) {
                AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.update_not_abailable))
                    .setMessage(getString(R.string.update_not_abailable_message))
                    .setPositiveButton(getString(R.string.ok), DismissAltListener.INSTANCE)
                    .create()
                    .show()
            }
        }
    }

    override fun onFailed(error: AppUpdaterError) {
    }

    companion object {
        @JvmStatic
        fun onUpdateNowClicked(activity: SettingsActivity, update: Update, dialog: DialogInterface, which: Int): Unit = with(activity) {
            // Opens the update's download URL with ACTION_VIEW, built the same way as in
            // UpdateCheckCallback.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrlToDownload().toString())))
        }

        @JvmStatic
        fun onNotNowClicked(di: DialogInterface, which: Int) = di.dismiss()

        @JvmStatic
        fun onDismissClicked(di: DialogInterface, which: Int) = di.dismiss()
    }
}
