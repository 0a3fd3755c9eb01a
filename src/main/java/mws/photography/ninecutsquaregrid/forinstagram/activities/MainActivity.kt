/*
 * Runs the home screen. It picks a phone or tablet layout and wires the grid, panorama and square
 * buttons to an image picker. It then copies the picked image into app storage and opens the
 * chosen editing screen with a file URI to that copy. A tap first records the target screen
 * through getNextIntent, then checks a storage or media-location permission. A grant, the picker
 * result and an image shared in through ACTION_SEND all lead to openChooser, copyImageToAppDirTask
 * and startNextActivityWithPath. Alongside this, BillingManager with MainBillingListener keeps the
 * remove-ads purchase state in AppPreferences.isRemoveAds, and on the phone layout
 * plantFirebaseAds with AdDisplayListener places one remote ad card or a placeholder.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.billing.BillingManager
import app.events.RemoteAdsConfig
import app.support.ConnectivityChecker
import app.util.AnalyticsLogger
import app.util.AppPreferences
import app.util.GalleryConfig
import app.util.LoadingDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.github.javiersantos.appupdater.AppUpdater
import com.github.javiersantos.appupdater.enums.Display
import com.github.javiersantos.appupdater.enums.UpdateFrom
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.mod.dlg
import databinding.MobileAdsBinding
import databinding.NativeAdBinding
import databinding.TabletMainBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.firebase.model.FirebaseAdModel
import mws.photography.ninecutsquaregrid.forinstagram.firebase.model.FirebaseAdModelItem
import rating.NegativeReviewListener
import rating.RatingDialog
import rating.ReviewListener
import util.loadImageUrl
import util.showToast

/**
 * Implements the rating dialog's two listener interfaces so rateNow can pass itself, and only the
 * negative path does any work. Members that the listener classes at the end of this file touch are
 * internal or public rather than private.
 */
class MainActivity : AppCompatActivity(), NegativeReviewListener, ReviewListener {

    /**
     * Set in onCreate on both layouts. AdDisplayListener writes its ad container and placeholder
     * from outside the class.
     */
    internal lateinit var bindingMob: MobileAdsBinding
    private lateinit var bindingTab: TabletMainBinding

    /**
     * Holds the dialog from the latest rateNow call so onDestroy can dismiss it if it is still
     * showing.
     */
    private var fiveStarsDialog: RatingDialog? = null
    /**
     * Holds a URI shared into the app through ACTION_SEND. It stands in for the picker result on
     * the next grid, panorama or square tap and is then cleared.
     */
    private var imgUri: Uri? = null
    /**
     * Created in initInAppReview. reviewInfo stays null until a review request succeeds in
     * handleBillingSetup.
     */
    var manager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null
    /**
     * True when GalleryConfig reported a rating prompt due at launch. In that case
     * handleBillingSetup launches the review flow instead of raising the access counter.
     */
    var rateAvailable = false
    /**
     * Parent job of coroutineScope. Cancelling it in onDestroy cancels every coroutine launched
     * through that scope.
     */
    private var job: Job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The screen to open once an image is ready. Each grid, panorama or square tap sets it through
     * getNextIntent, and its data is filled with the image URI just before starting.
     */
    private var nextIntent: Intent? = null

    /**
     * Deferred-query flag shared with MainBillingListener.onStatus.
     */
    var isPurchaseQueryPending = false
    var purchaseHistory: List<Purchase>? = null
    /**
     * Stays null until onSkuDetails finds the remove-ads product. While it is null, the remove-ads
     * taps do nothing.
     */
    var skuDetail: SkuDetails? = null
    private var mProgressDialog: LoadingDialog? = null
    internal var appPreferences: AppPreferences? = null
    internal var purchaseHelper: BillingManager? = null
    /**
     * Product ids that MainBillingListener.onStatus passes to querySkuDetails.
     */
    internal val skuList = ArrayList<String>()

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private val mLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        dlg.Show(this)
        // Called before super.onCreate so it receives savedInstanceState before the framework
        // restores from it.
        GalleryConfig.setBundleClassLoader(this, savedInstanceState)
        super.onCreate(savedInstanceState)

        // Both bindings are inflated whichever layout is shown, because onResume,
        // setVisibilityLocked and plantFirebaseAds write to bindingMob on either layout.
        bindingMob = MobileAdsBinding.inflate(layoutInflater)
        bindingTab = TabletMainBinding.inflate(layoutInflater)

        // The tablet and phone branches repeat the same wiring, so a change to button handling
        // must be made in both.
        if (GalleryConfig.isLargeScreen(this)) {
            setContentView(bindingTab.root)
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            appPreferences = AppPreferences.getInstance(this)
            mProgressDialog = LoadingDialog(this, "")

            initInAppReview()

            bindingTab.gridButton.setOnClickListener(GridButtonListener(this))

            bindingTab.panoButton.setOnClickListener(PanoButtonListener(this))

            bindingTab.squareButton.setOnClickListener(SquareButtonListener(this))

            bindingTab.shareButton.setOnClickListener(ShareButtonListener(this))
            bindingTab.rateButton.setOnClickListener(RateButtonListener(this))
            bindingTab.settingsButton.setOnClickListener(SettingsButtonListener(this))
            // The blink animation starts only on Lollipop and later. On older versions the view
            // stays still.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val blinkAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.animation_blink)
                bindingTab.blinkView.startAnimation(blinkAnimation)
            }

            if (appPreferences?.isRemoveAds != null && appPreferences!!.isRemoveAds) {
                bindingMob.removeAdsButton.visibility = View.GONE
            } else {
                bindingMob.removeAdsButton.visibility = View.VISIBLE
            }

            // The pack id goes into skuList before BillingManager is built, because the status
            // callback reads skuList to query product details. If the new manager is not connected
            // yet, loadInAppData only marks the purchase query as pending.
            skuList.add(resources.getString(R.string.remove_ads_pack))
            purchaseHelper = BillingManager(this, purchaseHelperListener)
            // Load in app Data
            loadInAppData()
            bindingTab.removeAdsButton.setOnClickListener(RemoveAdsButtonListener(this))
            val isFollowVisible = appPreferences!!.isFollowButtonVisible
            if (!isFollowVisible) {
                bindingTab.followButton.visibility = View.GONE
            } else {
                bindingTab.followButton.visibility = View.VISIBLE
                bindingTab.followButton.setOnClickListener(FollowButtonListener(this))
            }
            val intent = intent
            // A shared image is held in imgUri for the next grid, pano or square tap. When one is
            // present, both the rating flag and the update check are skipped.
            if (!handleSendImageIntent(intent)) {
                val isRatePromptDue = GalleryConfig.isRatePromptDue(this)
                // Setting the flag later in onCreate still takes effect. The review request's
                // complete listener fires on the main thread only after onCreate returns, and it
                // reads rateAvailable then.
                if (isRatePromptDue) {
                    rateAvailable = true
                } else {
                    // The update check runs only when no rating prompt is due, so a launch shows
                    // at most one of the two.
                    AppUpdater(this).setDisplay(Display.DIALOG)
                        .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                        .setTitleOnUpdateAvailable(
                            getString(
                                R.string.update_available
                            )
                        )
                        .setContentOnUpdateAvailable(
                            getString(R.string.update_available_message)
                        )
                        .setButtonUpdate(getString(R.string.update_now))
                        .setButtonDismiss(R.string.rate_negative)
                        .setButtonDoNotShowAgain(R.string.naver).start()
                }
            }
        } else {
            // The phone branch repeats the tablet steps on bindingMob with the Alt listener
            // classes, and it ends by placing ads.
            setContentView(bindingMob.root)
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            appPreferences = AppPreferences.getInstance(this)
            mProgressDialog = LoadingDialog(this, "")

            initInAppReview()

            bindingMob.gridButton.setOnClickListener(GridButtonAltListener(this))

            bindingMob.panoButton.setOnClickListener(PanoButtonAltListener(this))

            bindingMob.squareButton.setOnClickListener(SquareButtonAltListener(this))

            bindingMob.shareButton.setOnClickListener(ShareButtonAltListener(this))
            bindingMob.rateButton.setOnClickListener(RateButtonAltListener(this))
            bindingMob.settingsButton.setOnClickListener(SettingsButtonAltListener(this))

            if (appPreferences?.isRemoveAds != null && appPreferences!!.isRemoveAds) {
                bindingMob.removeAdsButton.visibility = View.GONE
            } else {
                bindingMob.removeAdsButton.visibility = View.VISIBLE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val blinkAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.animation_blink)
                bindingMob.blinkView.startAnimation(blinkAnimation)
            }

            skuList.add(resources.getString(R.string.remove_ads_pack))
            purchaseHelper = BillingManager(this, purchaseHelperListener)
            // Load in app Data
            loadInAppData()
            bindingMob.removeAdsButton.setOnClickListener(RemoveAdsButtonAltListener(this))

            val isFollowVisible = appPreferences!!.isFollowButtonVisible
            if (!isFollowVisible) {
                bindingMob.followButton.visibility = View.GONE
            } else {
                bindingMob.followButton.visibility = View.VISIBLE
                bindingMob.followButton.setOnClickListener(FollowButtonAltListener(this))
            }
            val intent = intent
            if (!handleSendImageIntent(intent)) {
                val isRatePromptDue = GalleryConfig.isRatePromptDue(this)
                if (isRatePromptDue) {
                    rateAvailable = true
                } else {
                    AppUpdater(this).setDisplay(Display.DIALOG)
                        .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                        .setTitleOnUpdateAvailable(
                            getString(
                                R.string.update_available
                            )
                        )
                        .setContentOnUpdateAvailable(
                            getString(R.string.update_available_message)
                        )
                        .setButtonUpdate(getString(R.string.update_now))
                        .setButtonDismiss(R.string.rate_negative)
                        .setButtonDoNotShowAgain(R.string.naver).start()
                }
            }
            // Only the phone branch places ads, since the ad container lives in bindingMob.
            plantFirebaseAds()
        }
    }

    /**
     * A grant under either request code ends in openChooser, which relies on nextIntent having
     * been set by the tap that asked for permission. Any other request code is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // grantResults is empty when the request is interrupted. Only the first entry
            // (READ_EXTERNAL_STORAGE) decides, and the WRITE result is not checked.
            PERMISSION_READ_EXTERNAL_STORAGE -> if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openChooser()
                } else {
                    permissionInfoDialog()
                }
            } else permissionInfoDialog()
            // An empty result or a denial shows the explanation dialog, which can request again.
            MEDIA_LOCATION_PERMISSION_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openChooser()
            } else {
                permissionInfoDialog()
            }
        }
    }

    /**
     * Has no body, so a rating passed here triggers nothing.
     */
    override fun onReview(rating: Int) {}

    /**
     * Opens a mail chooser addressed to R.string.email with a fixed subject and an empty body. Any
     * exception while building or starting it is recorded to Crashlytics and printed rather than
     * thrown.
     */
    override fun onNegativeReview(rating: Int) {
        try {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email)))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : Grid Maker v3.6.0.10")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            emailIntent.type = "message/rfc822"
            startActivity(Intent.createChooser(emailIntent, getString(R.string.lbl_select_email_app)))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * On first launch this runs right after onCreate. The button sync, the SKU setup and the
     * purchase query therefore happen in both places.
     */
    override fun onResume() {
        super.onResume()
        // Re-syncs the remove-ads button with the stored flag each time the activity returns to
        // the foreground.
        if (appPreferences?.isRemoveAds != null && appPreferences!!.isRemoveAds) {
            bindingMob.removeAdsButton.visibility = View.GONE
        } else {
            bindingMob.removeAdsButton.visibility = View.VISIBLE
        }
        // This appends the pack id again on each resume, and a new BillingManager replaces the one
        // made in onCreate.
        skuList.add(resources.getString(R.string.remove_ads_pack))
        purchaseHelper = BillingManager(this, purchaseHelperListener)
        // Load in app Data
        loadInAppData()
    }

    private val purchaseHelperListener: BillingManager.BillingListener
        get() {
            // Each read of this property creates a new MainBillingListener.
            return MainBillingListener(this)
        }

    /**
     * MainBillingListener calls this when no purchased remove-ads item is found. It stores
     * isRemoveAds as false and shows the purchase button on the layout in use. On the phone layout
     * it leaves the current ad card or placeholder as it is.
     */
    internal fun setVisibilityLocked() {
        AppPreferences.getInstance(applicationContext)?.isRemoveAds = false
        if (GalleryConfig.isLargeScreen(this)) {
            bindingTab.removeAdsButton.visibility = View.VISIBLE
        } else {
            bindingMob.removeAdsButton.visibility = View.VISIBLE
        }
    }

    /**
     * MainBillingListener calls this for a remove-ads purchase in the PURCHASED state.
     */
    internal fun setVisibilityUnlocked() {
        // On the phone layout, ads are re-placed. With isRemoveAds now true, plantFirebaseAds
        // hides the container and shows the placeholder.
        AppPreferences.getInstance(applicationContext)?.isRemoveAds = true
        if (GalleryConfig.isLargeScreen(this)) {
            bindingTab.removeAdsButton.visibility = View.GONE
        } else {
            bindingMob.removeAdsButton.visibility = View.GONE
            plantFirebaseAds()
        }
    }

    /**
     * For example, ACTION_SEND with type "image/jpeg" and a stream stores the URI and returns
     * true. A "text/plain" share or a launcher start returns false and changes nothing. An image
     * share without a stream finishes the activity and returns false, and onCreate still continues
     * past the call.
     */
    private fun handleSendImageIntent(intent: Intent): Boolean {
        val action = intent.action
        val type = intent.type
        if (Intent.ACTION_SEND == action && type != null) {
            if (type.startsWith("image/")) {
                // Get resource path from intent
                val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                return if (uri != null) {
                    imgUri = uri
                    true
                } else {
                    finish()
                    false
                }
            }
        }
        return false
    }

    override fun onDestroy() {
        // Dialogs are dismissed here only when the activity is destroyed without finishing, as
        // with recreate().
        if (fiveStarsDialog != null && fiveStarsDialog!!.isShowing() == true
            && !isFinishing
        ) {
            fiveStarsDialog!!.dismiss()
        }
        if (mProgressDialog != null && mProgressDialog!!.isShowing
            && !isFinishing
        ) {
            mProgressDialog!!.dismiss()
        }
        // Cleared so that the posted dismiss runnables, which check for null, do nothing once the
        // activity is gone.
        mProgressDialog = null
        // Cancels coroutines launched from mLauncher. A copy already inside writeFileContent has
        // no cancellation check of its own.
        job.cancel()
        super.onDestroy()
    }

    /**
     * Reached only after the storage or media-location permission check passes, so nextIntent
     * normally already names the target screen.
     */
    private fun openChooser() {
        // A shared image bypasses the picker once, and is cleared so the next tap opens the
        // picker.
        if (imgUri != null) {
            nextIntent?.data = imgUri
            startActivity(nextIntent)
            imgUri = null
        } else {
            val intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent(Intent.ACTION_OPEN_DOCUMENT)
            } else {
                Intent()
            }
            intent.type = "image/*"
            // One image per pick. The result comes back through mLauncher's callback.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            // This replaces the action set above, so the picker is always launched with
            // ACTION_GET_CONTENT on every SDK level.
            intent.action = Intent.ACTION_GET_CONTENT
            // Assignment replaces any flags already set on the intent.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            mLauncher.launch(intent)
        }
    }

    private fun startNextActivityWithPath(path: String) {
        // This runs on a Dispatchers.IO thread (called from copyImageToAppDirTask), so the dialog
        // dismissal is posted to the main looper.
        Handler(Looper.getMainLooper()).post(Runnable {
            if (mProgressDialog != null)
                mProgressDialog?.dismiss()
        })
        // The next screen receives a file URI for the copied temp.png, not the original content
        // URI.
        val uri = Uri.fromFile(File(path))
        // nextIntent is not kept across recreate(), so after a configuration change between
        // picking and copying it can be null. The activity code stored by getNextIntent rebuilds
        // it here. If that preference is also null, nextIntent stays null.
        if (nextIntent == null) {
            val appPreferences = AppPreferences.getInstance(this)
            nextIntent = appPreferences?.activityToStart?.let { getNextIntent(it) }
        }
        nextIntent?.data = uri
        startActivity(nextIntent)
    }

    private fun askForInAppReview() {
        // This does nothing until initInAppReview has stored reviewInfo.
        if (reviewInfo != null) {
            // manager is set in initInAppReview before any reviewInfo can exist, so the !! holds
            // whenever reviewInfo is non-null.
            val flow = manager!!.launchReviewFlow(this, reviewInfo!!)
            flow.addOnCompleteListener(MainActivityConsentListener.INSTANCE)

        }
    }

    /**
     * The copy runs on Dispatchers.IO. Each caught exception type shows the same toast and
     * dismisses the progress dialog via handleWriteFileContentError. The next activity starts only
     * when a path came back.
     */
    private suspend fun copyImageToAppDirTask(uri: Uri) = withContext(Dispatchers.IO) {
        // Stays null when writeFileContent returns null or when one of the listed exceptions is
        // caught.
        var path: String? = null

        try {
            // Exception types not listed below are not caught here and propagate out of the
            // coroutine.
            path = writeFileContent(uri)
        } catch (e: IllegalStateException) {
            handleWriteFileContentError(e, getString(R.string.failed_to_load_photo))
        } catch (e: SecurityException) {
            handleWriteFileContentError(e, getString(R.string.failed_to_load_photo))
        } catch (e: IOException) {
            handleWriteFileContentError(e, getString(R.string.failed_to_load_photo))
        } catch (e: NullPointerException) {
            handleWriteFileContentError(e, getString(R.string.failed_to_load_photo))
        } catch (e: IllegalArgumentException) {
            handleWriteFileContentError(
                e,
                getString(R.string.failed_to_load_photo)
            )
        }

        if (path != null) {
            startNextActivityWithPath(path)
        } else return@withContext
    }


    /**
     * Returns the absolute path of the copy. It returns null when the resolver gives no stream or
     * the cache directory can't be created. Stream and file errors propagate to the caller.
     */
    @Throws(IOException::class)
    @SuppressLint("Recycle")
    private fun writeFileContent(uri: Uri): String? {
        val contentResolver = contentResolver
        // For a content URI that no longer resolves, openInputStream throws FileNotFoundException.
        // That is an IOException, which copyImageToAppDirTask catches.
        val inputStream = contentResolver.openInputStream(uri)

        // With a null stream, nothing is written and null is returned.
        if (inputStream != null) {
            // The copy lives in the CertCache subfolder of the app's external files directory.
            val cacheDir = File(getExternalFilesDir(null), FILE_BROWSER_CACHE_DIR)
            var isDirReady = cacheDir.exists()
            if (!isDirReady) {
                isDirReady = cacheDir.mkdirs()
            }

            if (isDirReady) {
                // Every pick overwrites the same temp.png. The bytes are copied unchanged, so the
                // extension is fixed whatever the source format is.
                val imgFullPath = cacheDir.absolutePath + "/temp.png"
                // FileOutputStream truncates an existing temp.png, so no bytes from an earlier
                // pick remain after the copy.
                val fos = FileOutputStream(imgFullPath)
                val buf = ByteArray(1024)
                var len: Int
                // read returns -1 at end of stream, and the loop stops on any value not above 0.
                // For example, a 2500-byte image is written as 1024, 1024 and 452 bytes.
                while (inputStream.read(buf).also { len = it } > 0) {
                    fos.write(buf, 0, len)
                }
                fos.flush()
                fos.close()
                return imgFullPath
            } else { // dir's not ready
                inputStream.close()
                return null
            }
        }
        return null
    }

    /**
     * Each tap makes a new RatingDialog. The setters are chained with ?., so if one of them
     * returns null, the remaining setters and show() are skipped.
     */
    private fun rateNow() {
        fiveStarsDialog = RatingDialog(this, getString(R.string.email))
        fiveStarsDialog!!.setMessage(getString(R.string.rate_popup))
            ?.setTitle(getString(R.string.lbl_rate))
            ?.setRedirectToStore(false)
            ?.setTintColor(R.color.white)
            ?.setMinRating(5)
            ?.setNegativeReviewListener(this)
            ?.setReviewListener(this)
            ?.show()
    }

    /**
     * The choice is persisted in activityToStart so startNextActivityWithPath can rebuild the
     * intent after recreation. Unknown codes map to the grid screen and are stored as
     * START_GRID_ACT.
     */
    private fun getNextIntent(activityCode: Int): Intent {
        // For example, START_PANO_ACT stores 8 and returns a PanoActivity intent, while an
        // unmatched code such as 42 stores 6.
        val intent: Intent
        when (activityCode) {
            START_GRID_ACT -> {
                appPreferences?.activityToStart =
                    START_GRID_ACT
                intent = Intent(this, GridActivity::class.java)
            }
            START_PANO_ACT -> {
                appPreferences?.activityToStart =
                    START_PANO_ACT
                intent = Intent(this, PanoActivity::class.java)
            }
            START_SQUARE_ACT -> {
                appPreferences?.activityToStart =
                    START_SQUARE_ACT
                intent = Intent(this, SquareActivity::class.java)
            }
            else -> {
                appPreferences?.activityToStart =
                    START_GRID_ACT
                intent = Intent(this, GridActivity::class.java)
            }
        }

        return intent
    }

    /**
     * Logs a "Follow" analytics event before trying the app-specific link.
     */
    private fun followUsOnInstagram() {
        AnalyticsLogger.logEvent(this, "Follow")
        // The app link is tried first. The web intent below, with no package set, opens if no
        // activity handles it.
        val uri = Uri.parse("http://instagram.com/_u/sample.profile")
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
        instagramIntent.setPackage("com.instagram.android")
        try {
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample.profile")
                )
            )
        }
    }

    /**
     * The share text is R.string.share_text formatted with this package name.
     * FLAG_ACTIVITY_NEW_TASK is set on the shared intent that the chooser wraps.
     */
    private fun share() {
        AnalyticsLogger.logEvent(this, "Share")
        val shareBody = getString(R.string.share_text, packageName)
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Become pro instagrammer")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using)))
    }

    /**
     * The context is cast to Activity, so a non-activity context throws ClassCastException, and
     * every caller here passes this activity. The answer arrives in onRequestPermissionsResult
     * under code 3.
     */
    fun requestPermissionForAccessMediaLocation(context: Context) {
        ActivityCompat.requestPermissions(
            context as Activity, arrayOf(
                Manifest.permission.ACCESS_MEDIA_LOCATION
            ), MEDIA_LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Gates the picker below API 29, paired with requestPermissionForReadWrite.
     */
    private fun checkPermissionForReadWrite(context: Context): Boolean {
        // Only READ_EXTERNAL_STORAGE is checked, although WRITE_EXTERNAL_STORAGE is requested with
        // it.
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }

    /**
     * Asks for read and write storage together under request code 5.
     */
    private fun requestPermissionForReadWrite(context: Context) {
        ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_READ_EXTERNAL_STORAGE)
    }

    /**
     * Gates the picker from API 29 on, paired with requestPermissionForAccessMediaLocation.
     */
    private fun isPermissionGrantedForMediaLocationAccess(context: Context): Boolean {
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }

    /**
     * Shown after a denial or an empty permission result. It offers to try again or to cancel.
     */
    private fun permissionInfoDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.need_permissions_title))
        alertDialog.setMessage(getString(R.string.need_permissions_description))

        alertDialog.setPositiveButton(getString(R.string.need_permissions_give_title), PermissionGrantListener(this))

        alertDialog.setNegativeButton(getString(R.string.cancel), PermissionCancelListener.INSTANCE)

        alertDialog.show()
    }

    /**
     * Runs on every onCreate, including after recreate(), so each new instance makes its own
     * review-info request.
     */
    private fun initInAppReview(){
        manager = ReviewManagerFactory.create(this)
        val request = manager!!.requestReviewFlow()
        // The !! throws if getInstance returns null.
        val appPreferences = AppPreferences.getInstance(this)!!
        request.addOnCompleteListener(MainActivityBillingCallback(this, appPreferences))
    }

    /**
     * Called from the IO thread in copyImageToAppDirTask, so the toast and the dialog dismissal
     * are posted to the main looper. The exception is recorded first.
     */
    private fun handleWriteFileContentError(e: Exception, message: String ) {
        FirebaseCrashlytics.getInstance().recordException(e)
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            if (mProgressDialog != null)
                mProgressDialog?.dismiss()
        }
    }

    /**
     * MainBillingListener.onStatus picks up the pending flag, runs the purchase query and clears
     * the flag.
     */
    private fun loadInAppData() {
        // When not connected, the query is only flagged as pending and is not retried here.
        if (purchaseHelper != null && purchaseHelper!!.isConnected) {
            if (purchaseHelper == null) return
            purchaseHelper!!.queryPurchases(BillingClient.SkuType.INAPP)
        } else
            isPurchaseQueryPending = true
    }

    /**
     * Decides between one ad card and the placeholder on the phone layout. Removed ads or missing
     * preferences give the placeholder. Cached JSON with a live "button" ad gives a card. An empty
     * cache while online waits for a fetch, and an empty cache while offline gives the
     * placeholder.
     */
    internal fun plantFirebaseAds() {
        val remoteAdsConfig = RemoteAdsConfig
        // Every call, including the retry after a fetch, starts another fetch with an
        // AdDisplayListener.
        remoteAdsConfig.addFetchListener(AdDisplayListener(this))
        if (appPreferences != null && !appPreferences!!.isRemoveAds) {
            // An empty cached JSON string means no ads are stored yet.
            if (appPreferences?.firebaseAdsJson != "") {
                val gson = Gson()
                // The parsed model is iterated as a collection of FirebaseAdModelItem.
                val adsModel : FirebaseAdModel = gson.fromJson(appPreferences?.firebaseAdsJson, FirebaseAdModel::class.java)
                val bindingFirebaseAd = NativeAdBinding.inflate(layoutInflater)
                val ads = ArrayList<FirebaseAdModelItem>()
                // For example, three cached ads, one of which names this package, leave two
                // candidates.
                for (ad in adsModel){
                    // Ads for this app's own package are left out.
                    if (ad.`package` != packageName)
                        ads.add(ad)
                }
                if (ads.isNotEmpty()){
                    // One ad is picked at random per call. A non-live pick shows the placeholder.
                    // Only the "button" selector renders anything, and other selectors leave the
                    // container as it was.
                    val randomAd = ads.random()
                    if (randomAd.is_live){
                        if (randomAd.action_selector =="button"){
                            val imageView = bindingFirebaseAd.nativeAdMedia
                            imageView.loadImageUrl(randomAd.banner)
                            bindingFirebaseAd.actionButton.text = randomAd.action_selector_text
                            // Colour fields must be strings Color.parseColor accepts, such as
                            // #RRGGBB or #AARRGGBB. Otherwise it throws IllegalArgumentException.
                            bindingFirebaseAd.actionButton.setTextColor(Color.parseColor(randomAd.action_selector_text_color))
                            // These casts hold only while actionButtonLayout and adBadgeLayout sit
                            // inside RelativeLayouts in the card layout. Otherwise they throw
                            // ClassCastException.
                            val buttonParam = (bindingFirebaseAd.actionButtonLayout.layoutParams as RelativeLayout.LayoutParams)
                            val tagParam = (bindingFirebaseAd.adBadgeLayout.layoutParams as RelativeLayout.LayoutParams)
                            bindingFirebaseAd.adBadgeText.text = randomAd.ad_badge_text
                            bindingFirebaseAd.adBadgeText.setTextColor(Color.parseColor(randomAd.ad_badge_text_color))
                            bindingFirebaseAd.adBadgeLayout.setBackgroundColor(Color.parseColor(randomAd.ad_badge_bg_color))
                            val gd = GradientDrawable()
                            gd.setColor(Color.parseColor(randomAd.action_selector_bg_color))
                            // The radius is in pixels, not dp.
                            gd.cornerRadius = 25F
                            bindingFirebaseAd.actionButton.background = gd
                            // The action button is pinned to the bottom-end corner whatever the ad
                            // specifies.
                            buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            buttonParam.addRule(RelativeLayout.ALIGN_PARENT_END)
                            bindingFirebaseAd.actionButtonLayout.layoutParams = buttonParam
                            // An unrecognised position adds no rule, so the badge keeps its layout
                            // default.
                            when (randomAd.ad_badge_position) {
                                "top_left" -> {
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_START)
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                }
                                "top_right" -> {
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_END)
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                }
                                "bottom_left" -> {
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_START)
                                }
                                "bottom_right" -> {
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                    tagParam.addRule(RelativeLayout.ALIGN_PARENT_END)
                                }
                            }
                            // The button and the banner image each get their own listener object,
                            // both built with the chosen ad.
                            bindingFirebaseAd.actionButton.setOnClickListener(AdItemListener(this, randomAd))
                            bindingFirebaseAd.nativeAdMedia.setOnClickListener(MainActivityAdItemClickListener(this, randomAd))
                            bindingFirebaseAd.adBadgeLayout.layoutParams = tagParam
                            // The card replaces any one an earlier call showed, so one ad shows.
                            bindingMob.adContainer.removeAllViews()
                            bindingMob.adContainer.addView(bindingFirebaseAd.root)
                            bindingMob.adContainer.visibility = View.VISIBLE
                            bindingMob.adPlaceholder.visibility = View.GONE
                        }
                    } else {
                        // The random pick is not retried, so a non-live choice hides the card even
                        // when live ads remain in the list.
                        bindingMob.adContainer.visibility = View.GONE
                        bindingMob.adPlaceholder.visibility = View.VISIBLE
                    }
                } else {
                    bindingMob.adContainer.visibility = View.GONE
                    bindingMob.adPlaceholder.visibility = View.VISIBLE
                }
            } else if (ConnectivityChecker.isConnected(this)){
                // No cached ads yet: fetch them and try again once some arrive (an empty answer
                // leaves the placeholder, rather than fetching again and again)
                remoteAdsConfig.addFetchListener(object : RemoteAdsConfig.OnFetchCompleteListener {
                    // Stores whatever the fetch returned, even when success is false. It re-enters
                    // plantFirebaseAds only when that value is non-empty.
                    override fun onComplete(success: Boolean) {
                        appPreferences?.firebaseAdsJson = RemoteAdsConfig.getRemoteAds()
                        if (appPreferences?.firebaseAdsJson != "") plantFirebaseAds()
                    }
                })
            }
            else {
                bindingMob.adContainer.visibility = View.GONE
                bindingMob.adPlaceholder.visibility = View.VISIBLE
            }
        } else {
            // Reached when isRemoveAds is true or when there is no preferences object.
            bindingMob.adContainer.visibility = View.GONE
            bindingMob.adPlaceholder.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Every configuration change rebuilds the activity. The phone or tablet layout is chosen
        // again via isLargeScreen, and unsaved fields such as nextIntent, imgUri and skuDetail
        // start over.
        recreate()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The "no" button has a null listener, so it only closes the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.exit))
            .setMessage(getString(R.string.exit_confirm))
            .setPositiveButton(
                getString(R.string.yes), ExitConfirmListener(this)
            ).setNegativeButton(getString(R.string.no), null).show()
    }

   /**
    * Most handlers take the activity as a parameter and run under with(activity). Their bodies
    * then reach the activity's private members through that receiver, which a companion object is
    * allowed to access.
    */
   companion object {
       /**
        * The two request codes must differ, because onRequestPermissionsResult dispatches on them.
        */
       private const val MEDIA_LOCATION_PERMISSION_REQUEST_CODE = 3
       private const val PERMISSION_READ_EXTERNAL_STORAGE = 5
       /**
        * These codes are stored in AppPreferences.activityToStart, so changing a value changes the
        * meaning of a stored one.
        */
       private const val START_GRID_ACT = 6
       private const val START_SQUARE_ACT = 7
       private const val START_PANO_ACT = 8
       /**
        * Name of the folder under getExternalFilesDir(null) that holds temp.png.
        */
       private const val FILE_BROWSER_CACHE_DIR = "CertCache"

       @JvmStatic
       fun onFollowConfirmed(activity: MainActivity, dialogInterface: DialogInterface, which: Int): Unit = with(activity) {
           followUsOnInstagram()
       }

       @JvmStatic
       fun onFollowNeverClicked(activity: MainActivity, dialogInterface: DialogInterface, which: Int): Unit = with(activity) {
           if (appPreferences != null) {
               // The neutral button clears firstTimeAppOpen and hides the button
               // for the current view only.
               appPreferences!!.firstTimeAppOpen = false
           }
           bindingTab.followButton.visibility =
               View.GONE
           dialogInterface.dismiss()
       }

       @JvmStatic
       fun onFollowConfirmedAlt(activity: MainActivity, dialogInterface: DialogInterface, which: Int): Unit = with(activity) {
           followUsOnInstagram()
       }

       /**
        * Phone counterpart of onFollowNeverClicked, hiding bindingMob's follow button instead.
        */
       @JvmStatic
       fun onFollowNeverAltClicked(activity: MainActivity, dialogInterface: DialogInterface, which: Int): Unit = with(activity) {
           if (appPreferences != null) {
               appPreferences!!.firstTimeAppOpen = false
           }
           bindingMob.followButton.visibility =
               View.GONE
           dialogInterface.dismiss()
       }

       @JvmStatic
       fun onGridClicked(activity: MainActivity, view: View): Unit = with(activity) {
           // The target is chosen before the permission check so the chooser result, and a
           // later permission grant, know which screen to open. getNextIntent also persists
           // the choice.
           nextIntent = getNextIntent(START_GRID_ACT)
           // Below API 29, storage read permission gates the picker. From 29 on,
           // ACCESS_MEDIA_LOCATION does. A grant comes back through
           // onRequestPermissionsResult, which opens the chooser.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (checkPermissionForReadWrite(this)) {
                   openChooser()
               } else {
                   requestPermissionForReadWrite(this)
               }
           } else {
               if (isPermissionGrantedForMediaLocationAccess(this)) {
                   openChooser()
               } else {
                   requestPermissionForAccessMediaLocation(this)
               }
           }
       }

       /**
        * Same flow as onGridClicked, with PanoActivity as the target.
        */
       @JvmStatic
       fun onPanoClicked(activity: MainActivity, view: View): Unit = with(activity) {
           nextIntent = getNextIntent(START_PANO_ACT)
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (checkPermissionForReadWrite(this)) {
                   openChooser()
               } else {
                   requestPermissionForReadWrite(this)
               }
           } else {
               if (isPermissionGrantedForMediaLocationAccess(this)) {
                   openChooser()
               } else {
                   requestPermissionForAccessMediaLocation(this)
               }
           }
       }

       /**
        * Same flow as onGridClicked, with SquareActivity as the target.
        */
       @JvmStatic
       fun onSquareClicked(activity: MainActivity, view: View): Unit = with(activity) {
           nextIntent = getNextIntent(START_SQUARE_ACT)
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (checkPermissionForReadWrite(this)) {
                   openChooser()
               } else {
                   requestPermissionForReadWrite(this)
               }
           } else {
               if (isPermissionGrantedForMediaLocationAccess(this)) {
                   openChooser()
               } else {
                   requestPermissionForAccessMediaLocation(this)
               }
           }
       }

       @JvmStatic
       fun onShareClicked(activity: MainActivity, view: View): Unit = with(activity) {
           share()
       }

       @JvmStatic
       fun onRateClicked(activity: MainActivity, view: View): Unit = with(activity) {
           rateNow()
       }

       /**
        * Opens SettingsActivity with no extras.
        */
       @JvmStatic
       fun onSettingsClicked(activity: MainActivity, view: View): Unit = with(activity) {
           startActivity(Intent(this, SettingsActivity::class.java))
       }

       /**
        * Exceptions from purchase are recorded and printed, so a billing failure does not close
        * the screen.
        */
       @JvmStatic
       fun onRemoveAdsClicked(activity: MainActivity, view: View): Unit = with(activity) {
           try {
               // Tapping does nothing until skuDetail has been set.
               if (purchaseHelper != null && skuDetail != null)
                   purchaseHelper?.purchase(skuDetail)
           } catch (e: Exception) {
               FirebaseCrashlytics.getInstance().recordException(e)
               e.printStackTrace()
           }
       }

       /**
        * The negative button has a null listener and only closes the dialog. The follow and never
        * buttons have their own handlers.
        */
       @JvmStatic
       fun onFollowClicked(activity: MainActivity, view: View): Unit = with(activity) {
           AlertDialog.Builder(this)
               .setTitle(getString(R.string.follow_us))
               .setMessage(getString(R.string.follow_us_message))
               .setPositiveButton(
                   getString(R.string.follow), FollowConfirmListener(this)
               ).setNeutralButton(
                   getString(R.string.naver), FollowNeverListener(this)
               ).setNegativeButton(getString(R.string.rate_negative), null).show()
       }

       /**
        * Phone twin of onGridClicked, with identical steps.
        */
       @JvmStatic
       fun onGridAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           nextIntent = getNextIntent(START_GRID_ACT)
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (checkPermissionForReadWrite(this)) {
                   openChooser()
               } else {
                   requestPermissionForReadWrite(this)
               }
           } else {
               if (isPermissionGrantedForMediaLocationAccess(this)) {
                   openChooser()
               } else {
                   requestPermissionForAccessMediaLocation(this)
               }
           }
       }

       /**
        * Phone twin of onPanoClicked.
        */
       @JvmStatic
       fun onPanoAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           nextIntent = getNextIntent(START_PANO_ACT)
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (checkPermissionForReadWrite(this)) {
                   openChooser()
               } else {
                   requestPermissionForReadWrite(this)
               }
           } else {
               if (isPermissionGrantedForMediaLocationAccess(this)) {
                   openChooser()
               } else {
                   requestPermissionForAccessMediaLocation(this)
               }
           }
       }

       /**
        * Phone twin of onSquareClicked.
        */
       @JvmStatic
       fun onSquareAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           nextIntent = getNextIntent(START_SQUARE_ACT)
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (checkPermissionForReadWrite(this)) {
                   openChooser()
               } else {
                   requestPermissionForReadWrite(this)
               }
           } else {
               if (isPermissionGrantedForMediaLocationAccess(this)) {
                   openChooser()
               } else {
                   requestPermissionForAccessMediaLocation(this)
               }
           }
       }

       @JvmStatic
       fun onShareAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           share()
       }

       @JvmStatic
       fun onRateAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           rateNow()
       }

       @JvmStatic
       fun onSettingsAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           startActivity(
               Intent(this, SettingsActivity::class.java)
           )
       }

       /**
        * Phone twin of onRemoveAdsClicked, with the same skuDetail guard.
        */
       @JvmStatic
       fun onRemoveAdsAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           try {
               if (purchaseHelper != null && skuDetail != null) purchaseHelper?.purchase(skuDetail)
           } catch (e: Exception) {
               FirebaseCrashlytics.getInstance().recordException(e)
               e.printStackTrace()
           }
       }

       /**
        * Phone twin of onFollowClicked, using the Alt listener classes for its follow and never
        * buttons.
        */
       @JvmStatic
       fun onFollowAltClicked(activity: MainActivity, view: View): Unit = with(activity) {
           AlertDialog.Builder(this)
               .setTitle(getString(R.string.follow_us))
               .setMessage(getString(R.string.follow_us_message))
               .setPositiveButton(
                   getString(R.string.follow), FollowConfirmAltListener(this)
               ).setNeutralButton(
                   getString(R.string.naver), FollowNeverAltListener(this)
               ).setNegativeButton(getString(R.string.rate_negative), null).show()
       }

       @JvmStatic
       fun handleActivityResult(activity: MainActivity, it: ActivityResult): Unit = with(activity) {
           // Only RESULT_OK is handled, so a cancelled pick does nothing. The coroutine
           // starts on Main and copyImageToAppDirTask moves the copy to IO.
           if (it.resultCode == RESULT_OK) coroutineScope.launch(Dispatchers.Main) {
               // A RESULT_OK with no data URI shows a retry toast, and the progress dialog is
               // never shown.
               if (it.data?.data != null) {
                   // Shown here. It is dismissed in startNextActivityWithPath or in
                   // handleWriteFileContentError.
                   mProgressDialog?.show()
                   // This reads the value just checked for null, so the !! holds.
                   val uri = it.data?.data!!
                   copyImageToAppDirTask(uri)
               } else showToast(activity, "Please try again!!")
           }
       }

       /**
        * Re-runs the same version-dependent permission check as a button tap. nextIntent from that
        * earlier tap still names the target.
        */
       @JvmStatic
       fun onGrantPermissionClicked(activity: MainActivity, dialog: DialogInterface, which: Int): Unit = with(activity) {
           dialog.cancel()
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (checkPermissionForReadWrite(this)) {
                   openChooser()
               } else {
                   requestPermissionForReadWrite(this)
               }
           } else {
               if (isPermissionGrantedForMediaLocationAccess(this)) {
                   openChooser()
               } else {
                   requestPermissionForAccessMediaLocation(this)
               }
           }
       }

       @JvmStatic
       fun onPermissionCancelClicked(dialog: DialogInterface, which: Int) {
           dialog.cancel()
       }

       /**
        * Has an empty body, so the outcome of the review flow is ignored.
        */
       @JvmStatic
       fun handleConsent(task: Task<Void>) {
       }

       /**
        * For example, with rateAvailable false and noOfAccess at 4, a successful task stores
        * reviewInfo and sets noOfAccess to 5. A failed task changes nothing.
        */
       @JvmStatic
       fun handleBillingSetup(activity: MainActivity, appPreferences: AppPreferences, task: Task<ReviewInfo>): Unit = with(activity) {
           if (task.isSuccessful) {
               // reviewInfo is set only on success. On failure, askForInAppReview stays a no-op
               // for this instance.
               reviewInfo = task.result
               if (rateAvailable) {
                  askForInAppReview()
               } else {
                   // The counter is raised only when review info was obtained and no prompt was
                   // due.
                   appPreferences.noOfAccess = appPreferences.noOfAccess + 1
               }
           }
       }

       /**
        * An ActivityNotFoundException is recorded, then the same view intent is started again
        * inside a chooser, outside the try.
        */
       @JvmStatic
       fun onAdItemClicked(activity: MainActivity, randomAd: FirebaseAdModelItem, view: View): Unit = with(activity) {
           try {
               startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(randomAd.url)))
           } catch (e: ActivityNotFoundException) {
               FirebaseCrashlytics.getInstance().recordException(e)
               startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(randomAd.url)), null))
           }
       }

       @JvmStatic
       fun onExitDialogClicked(activity: MainActivity, dialogInterface: DialogInterface, which: Int): Unit = with(activity) {
           dialogInterface.dismiss()
           // The dialog is dismissed before the default back handling and finish() close the
           // activity.
           onBackPressedDispatcher.onBackPressed()
           finish()
       }
   }

    /**
     * Has no body.
     */
    fun ratePopupNotAvailable() {}
}

/**
 * Fetch-complete callback that plantFirebaseAds registers with RemoteAdsConfig on each call. It
 * stores the fetched JSON and clears lowInternet. It then renders a card the same way
 * plantFirebaseAds does, but parsing and colour errors are caught and printed.
 */
class AdDisplayListener(
    private val activity: MainActivity
) : RemoteAdsConfig.OnFetchCompleteListener {
    /**
     * Used when the cache is still empty but the device is online. It waits for another fetch and
     * calls plantFirebaseAds again once the stored JSON is non-empty.
     */
    private class AdsRefetchListener(
        private val activity: MainActivity
    ) : RemoteAdsConfig.OnFetchCompleteListener {

        override fun onComplete(success: Boolean) {
            activity.appPreferences?.firebaseAdsJson = RemoteAdsConfig.getRemoteAds()
            if (activity.appPreferences?.firebaseAdsJson != "") activity.plantFirebaseAds()
        }
    }

    override fun onComplete(success: Boolean) {
        // The result is stored whether or not the fetch succeeded, since success is not read here.
        activity.appPreferences?.firebaseAdsJson = RemoteAdsConfig.getRemoteAds()

        activity.appPreferences?.lowInternet = false

        // With appPreferences null, null == false is false, so ads count as removed and the
        // placeholder shows.
        val adsEnabled = (activity.appPreferences?.isRemoveAds == false)
        if (adsEnabled) {
            if (activity.appPreferences?.firebaseAdsJson != "") {
                try {
                    val gson = Gson()
                    val adsModelList = gson.fromJson(
                        activity.appPreferences?.firebaseAdsJson,
                        FirebaseAdModel::class.java
                    )
                    val adBinding = NativeAdBinding.inflate(activity.layoutInflater)
                    // Ads promoting this app itself are skipped
                    val activeAds = adsModelList
                        .filter { it.`package` != activity.packageName }

                    if (activeAds.isNotEmpty()) {
                        // One ad is chosen at random from the filtered list per completed fetch.
                        val adItem = activeAds.random()

                        if (adItem.is_live) {
                            if (adItem.action_selector == "button") {
                                val nativeAdMedia: ImageView = adBinding.nativeAdMedia

                                nativeAdMedia.loadImageUrl(adItem.banner)

                                adBinding.actionButton.text = adItem.action_selector_text
                                adBinding.actionButton.setTextColor(Color.parseColor(adItem.action_selector_text_color))

                                val actionButtonLp = adBinding.actionButtonLayout.layoutParams as RelativeLayout.LayoutParams
                                val bannerBadgeLp = adBinding.adBadgeLayout.layoutParams as RelativeLayout.LayoutParams

                                adBinding.adBadgeText.text = adItem.ad_badge_text
                                adBinding.adBadgeText.setTextColor(Color.parseColor(adItem.ad_badge_text_color))
                                adBinding.adBadgeLayout.setBackgroundColor(Color.parseColor(adItem.ad_badge_bg_color))

                                // The radius is in pixels, matching plantFirebaseAds.
                                val cornerRadius = 25f
                                val drawable = GradientDrawable()
                                drawable.setColor(Color.parseColor(adItem.action_selector_bg_color))
                                drawable.cornerRadius = cornerRadius
                                adBinding.actionButton.background = drawable
                                actionButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                actionButtonLp.addRule(RelativeLayout.ALIGN_PARENT_END)
                                adBinding.actionButtonLayout.setLayoutParams(actionButtonLp)

                                when (adItem.ad_badge_position) {
                                    "top_left" -> {
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_START)
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                    }
                                    "top_right" -> {
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_END)
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                    }
                                    "bottom_left" -> {
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_START)
                                    }
                                    "bottom_right" -> {
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                        bannerBadgeLp.addRule(RelativeLayout.ALIGN_PARENT_END)
                                    }
                                }

                                adBinding.actionButton.setOnClickListener(MainActivityAdClickListener(activity, adItem))
                                adBinding.nativeAdMedia.setOnClickListener(AdBannerListener(activity, adItem))
                                adBinding.adBadgeLayout.setLayoutParams(bannerBadgeLp)
                                activity.bindingMob.adContainer.removeAllViews()
                                activity.bindingMob.adContainer.addView(adBinding.root)
                                activity.bindingMob.adContainer.visibility = View.VISIBLE
                                activity.bindingMob.adPlaceholder.visibility = View.GONE
                            }
                        } else {
                            activity.bindingMob.adContainer.visibility = View.GONE
                            activity.bindingMob.adPlaceholder.visibility = View.VISIBLE
                        }
                    } else {
                        activity.bindingMob.adContainer.visibility = View.GONE
                        activity.bindingMob.adPlaceholder.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (ConnectivityChecker.isConnected(activity)) {
                    // Registers AdsRefetchListener to wait for the next fetch result.
                    RemoteAdsConfig.addFetchListener(AdsRefetchListener(activity))
                } else {
                    activity.bindingMob.adContainer.visibility = View.GONE
                    activity.bindingMob.adPlaceholder.visibility = View.VISIBLE
                }
            }
        } else {
            activity.bindingMob.adContainer.visibility = View.GONE
            activity.bindingMob.adPlaceholder.visibility = View.VISIBLE
        }
    }

    /**
     * Both handlers open the ad's url with ACTION_VIEW. On ActivityNotFoundException they record
     * it and retry inside a chooser.
     */
    companion object {
        // Opens the ad link from the button of the native ad
        @JvmStatic
        fun onAdButtonClicked(activity: MainActivity, adItem: FirebaseAdModelItem, view: View) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)))
            } catch (e: ActivityNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)), null))
            }
        }

        // Opens the ad link from the banner image of the native ad
        @JvmStatic
        fun onAdBannerClicked(activity: MainActivity, adItem: FirebaseAdModelItem, view: View) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)))
            } catch (e: ActivityNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)), null))
            }
        }
    }
}

/**
 * Billing callbacks for one MainActivity, with a new instance made for each BillingManager through
 * purchaseHelperListener. It records product details and purchases on the activity and switches
 * the remove-ads state through setVisibilityLocked and setVisibilityUnlocked.
 */
class MainBillingListener(private val activity: MainActivity) : BillingManager.BillingListener {
    // Returns SKU Detail
    override fun onSkuDetails(details: List<SkuDetails>?) {
        // A null details list throws through !!.
        for (i in details!!.indices) {
            // check is null when an item or its sku is null, and check!! then throws. For example,
            // skus [other, pack] set skuDetail to the second item, and with two matches the last
            // one wins.
            val check = details[i]?.sku?.contentEquals(activity.getString(R.string.remove_ads_pack))
            if (check!!) {
                activity.skuDetail = details[i]
            }
        }
    }

    // Returns Purchases
    override fun onPurchases(types: List<Purchase>?) {
        // Stores the raw list, including null, before deciding visibility.
        activity.purchaseHistory = types

        if (activity.purchaseHistory != null && activity.purchaseHistory!!.isNotEmpty()) {
            // Each non-null purchase sets visibility in list order, and only its first sku is
            // compared, so the last purchase decides. For example, [pack PURCHASED, other product]
            // unlocks and then locks again.
            for (it in types!!) {
                if (it != null) {
                    if (it.skus[0]!!.contentEquals(activity.resources.getString(R.string.remove_ads_pack)) &&
                            it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        activity.setVisibilityUnlocked()
                    } else {
                        activity.setVisibilityLocked()
                    }
                }
            }
        } else {
            // A null or empty list means no purchase, so the remove-ads button is shown.
            activity.setVisibilityLocked()
        }
    }

    // Response Status
    override fun onStatus(status: Int) {
        // status is not read, so product details are requested, and any deferred purchase query
        // runs, on every status value.
        activity.purchaseHelper?.querySkuDetails(activity.skuList, BillingClient.SkuType.INAPP)

        if (activity.isPurchaseQueryPending) {
            activity.purchaseHelper?.queryPurchases(BillingClient.SkuType.INAPP)
            activity.isPurchaseQueryPending = false
        }
    }

    override fun onPurchasesUpdated(
        responseCode: Int,
        types: List<Purchase>?
    ) {
        // Purchases are processed one by one only for an OK code with a list. ITEM_ALREADY_OWNED
        // does nothing, and any other code locks only when the list is null.
        if (responseCode == BillingClient.BillingResponseCode.OK && types != null) {
            for (it in types) {
                if (it != null) {
                    // A purchase counts only with a non-empty originalJson and remove_ads_pack as
                    // its first sku. A null first sku makes the !! throw.
                    if (!TextUtils.isEmpty(it.originalJson) && it.skus[0]?.contentEquals(activity.resources.getString(R.string.remove_ads_pack))!!) {
                        when (it.purchaseState) {
                            Purchase.PurchaseState.PURCHASED -> {
                                activity.setVisibilityUnlocked()

                                // An unacknowledged purchase is acknowledged after the unlock,
                                // with BillingResultListener.INSTANCE passed as the result
                                // listener.
                                if (!it.isAcknowledged) {
                                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(it.purchaseToken)
                                        .build()
                                    // Both purchaseHelper and its client must be non-null here, or
                                    // the !! throws.
                                    activity.purchaseHelper!!.client!!.acknowledgePurchase(acknowledgePurchaseParams, BillingResultListener.INSTANCE)
                                }
                            }
                            // A pending purchase changes nothing here.
                            Purchase.PurchaseState.PENDING -> {

                            }
                        }
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Item already owned: nothing to do
        } else {
            // Handle any other error codes.
            if (types == null) {
                activity.setVisibilityLocked()
            }
        }
    }

    companion object {
        // Nothing follows an acknowledgement: the purchase already shows as unlocked.
        @JvmStatic
        fun onBillingResult(result: BillingResult) {
        }
    }
}
