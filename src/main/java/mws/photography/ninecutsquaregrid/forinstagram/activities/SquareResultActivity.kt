/*
 * Shows a finished square image whose URI arrives as the launching intent's data, and lets the
 * user save it to the gallery or share it. onCreate chooses one of two layouts with
 * GalleryConfig.isLargeScreen, reads the URI into imageUri, attaches the save and share listeners,
 * and sets up a banner ad unless ads have been removed in AppPreferences. A save shows a
 * LoadingDialog, decodes the URI on the IO dispatcher in saveTask, writes the bitmap through
 * GalleryConfig, then returns to the main thread in onSaveFinished to report the result and
 * dismiss the dialog. imageUri is the state that both the save and share paths read. Only the
 * binding that matches the screen check is ever initialized.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.ActivitySquareResultBinding
import databinding.ActivitySquareResultTabBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.IntentLauncher
import mws.photography.ninecutsquaregrid.forinstagram.R
import app.util.AnalyticsLogger
import app.util.AppPreferences
import app.util.GalleryConfig
import app.util.LoadingDialog
import java.io.IOException
import java.util.Random

class SquareResultActivity : AppCompatActivity() {
    private var appPreferences: AppPreferences? = null

    /**
     * Only one of binding and bindingTab is inflated in onCreate. Reading the other throws
     * UninitializedPropertyAccessException, so any code that touches them must repeat the same
     * isLargeScreen check.
     */
    private lateinit var binding: ActivitySquareResultBinding
    private lateinit var bindingTab: ActivitySquareResultTabBinding

    /**
     * A new dialog is created for each save click, and onSaveFinished dismisses whichever instance
     * is current at that moment.
     */
    private var progressDialog: LoadingDialog? = null

    /**
     * Set from intent.data in onCreate. It is null when the launching intent carried no data, and
     * the save methods then show the not_saved toast instead of starting a coroutine.
     */
    var imageUri: Uri? = null
    private var mAdView: AdView? = null // Anfang Anzeige

    // Coroutine
    private var job = Job()
    /**
     * Save coroutines run in this scope; cancelling job in onDestroy stops a pending save from
     * reaching onSaveFinished after the activity is gone.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Must run after setContentView, because it takes the toolbar from whichever binding onCreate
     * inflated. It repeats the large-screen check so it picks the same one.
     */
    private fun initToolbar(title: String) {
        val bindTab = GalleryConfig.isLargeScreen(this@SquareResultActivity)

        if (bindTab) {
            setSupportActionBar(bindingTab.toolbarLayout.toolbar)
        } else {
            setSupportActionBar(binding.toolbarLayout.toolbar)
        }

        if (supportActionBar != null) {
            supportActionBar?.title = title
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Inflates the shared grid menu, then hides rotate, done, preview and reset, which this screen
     * does not use. Items that stay visible, such as btn_home, are handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.grid_menu, menu)

        val item = menu?.findItem(R.id.btn_rotate)
        val doneIt = menu?.findItem(R.id.btn_done)
        val preview = menu?.findItem(R.id.btn_preview)
        val resetIt = menu?.findItem(R.id.btn_reset)

        // Hide menu item
        resetIt?.isVisible = false
        preview?.isVisible = false
        item?.isVisible = false
        doneIt?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            // Starts MainActivity and then calls finishAffinity, which finishes every activity
            // below this one in the task, so Back cannot return here. The method returns true for
            // every item, so the event always counts as consumed.
            R.id.btn_home -> {
                val intHome = Intent(this, MainActivity::class.java)
                startActivity(intHome)
                finishAffinity()
            }

            android.R.id.home -> onBackPressed()
            else -> {}
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    private fun onSaveFinished(isSavePhoto: Boolean) {
        if (isSavePhoto) {
            Toast.makeText(
                this,
                getString(R.string.saved_photos_in_gallery),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(this, getString(R.string.went_wrong), Toast.LENGTH_LONG).show()
        }

        progressDialog?.let {
            // Skips the dismiss while the activity is finishing, when the dialog's window may
            // already be going away.
            if (it.isShowing() == true && !isFinishing) {
                it.dismiss()
            }
        }

        // Runs after both success and failure. No next screen is given, so the user stays here
        // once a save attempt ends.
        IntentLauncher.launch(this, null)
    }

    // Share button Tab
    @SuppressLint("QueryPermissionsNeeded")
    private fun shareImageFromTab(view: View?) {
        // Builds an ACTION_SEND intent for imageUri and wraps it in a chooser. It grants read and
        // write URI permission to every package that resolves the chooser, so whichever app the
        // user picks can open the content URI.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(shareIntent, "Share your photo using")
        // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category,
        // which is the set the chooser can launch.
        val resInfoList = packageManager
            .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                imageUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        startActivity(chooser)
    }

    // Save Photo button Tab
    private fun saveToGalleryFromTab(view: View?) {
        // Anzeige ladewort
        progressDialog = LoadingDialog(this@SquareResultActivity, null)
        progressDialog!!.show()

        // Starte das Speichern in der Galerie
        if (imageUri != null) {
            // Launched on Main so the toast and dialog calls in onSaveFinished run on the UI
            // thread; saveTask switches to IO itself.
            coroutineScope.launch(Dispatchers.Main) {
                val saveImage = saveTask(this@SquareResultActivity)
                onSaveFinished(saveImage)
            }
        } else {
            // With no URI there is nothing to decode, so the dialog closes at once and no
            // coroutine is started.
            progressDialog!!.dismiss()
            Toast.makeText(
                this@SquareResultActivity,
                getString(R.string.not_saved_photos_in_gallery),
                Toast.LENGTH_LONG
            ).show()
        }
    }


    // Share button
    @SuppressLint("QueryPermissionsNeeded")
    private fun shareImageFromBinding(view: View?) {
        // The same steps as shareImageFromTab, used by the phone layout's share button.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(shareIntent, "Share your photo using")
        val resInfoList = packageManager
            .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                imageUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        startActivity(chooser)
    }

    // Save Photo button
    private fun saveToGalleryFromBinding(view: View?) {
        // Anzeige ladewort
        progressDialog = LoadingDialog(this@SquareResultActivity, null)
        progressDialog!!.show()

        // Starte das Speichern in der Galerie
        if (imageUri != null) {
            // Runs on Main for the same reason as the tab version: onSaveFinished touches the
            // toast and the dialog.
            coroutineScope.launch(Dispatchers.Main) {
                val saveImage = saveTask(this@SquareResultActivity)
                onSaveFinished(saveImage)
            }
        } else {
            progressDialog!!.dismiss()
            Toast.makeText(
                this@SquareResultActivity,
                getString(R.string.not_saved_photos_in_gallery),
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     *  ANFANG Mehrere Codes zum speichern in der Galerie
     */
    private suspend fun saveTask(context: Context) = withContext(Dispatchers.IO) {
        // On API 28 and above the URI is decoded with ImageDecoder, and on older versions with
        // MediaStore.Images.Media.getBitmap. OutOfMemoryError and IOException are sent to
        // Crashlytics and leave the bitmap null; any other throwable propagates out of the
        // coroutine. imageUri is read again here on the IO thread, and the caller checked it for
        // null before launching.
        var imageBitmap: Bitmap? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val source: ImageDecoder.Source = ImageDecoder.createSource(
                    context.contentResolver, imageUri!!
                )
                imageBitmap = ImageDecoder.decodeBitmap(source)
            } catch (e: OutOfMemoryError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        } else {
            try {
                imageBitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
            } catch (e: OutOfMemoryError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        // A null bitmap means decoding failed; false makes onSaveFinished show the went_wrong
        // toast.
        if (imageBitmap == null) return@withContext false

        // The save time in milliseconds goes to saveBitmapToGallery together with the compress
        // format and the square type. The method returns true once that call returns without
        // throwing.
        val currentTime = System.currentTimeMillis()
        GalleryConfig.saveBitmapToGallery(
            context,
            GalleryConfig.getCompressFormat(this@SquareResultActivity), imageBitmap, -1,
            GalleryConfig.squareType, currentTime
        )
        return@withContext true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // recreate destroys and rebuilds the activity, so onCreate runs isLargeScreen again and
        // can switch layouts. The onDestroy it triggers also cancels job, which stops a save still
        // in progress.
        recreate()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called with the saved state bundle before super.onCreate, so it acts before the
        // framework restores state from that bundle.
        GalleryConfig.setBundleClassLoader(this, savedInstanceState)
        super.onCreate(savedInstanceState)

        val bindTab = GalleryConfig.isLargeScreen(this@SquareResultActivity)

        if (bindTab) {
            bindingTab = ActivitySquareResultTabBinding.inflate(layoutInflater)
            setContentView(bindingTab.root)

            // Stored in a field, though the ad check below asks for the instance again through
            // applicationContext.
            appPreferences = AppPreferences.getInstance(this)

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            val title = getString(R.string.title_square)
            initToolbar(title)

            AnalyticsLogger.logEvent(this)

            // Import the image
            imageUri = intent.data
            bindingTab.resultImage.setImageURI(imageUri)

            // Set button listener
            bindingTab.saveButton.setOnClickListener(SaveFromTabListener(this))

            bindingTab.shareButton.setOnClickListener(ShareFromTabListener(this))

            // Show ads
            // Banner ads
            mAdView = AdView(this) // Show ads
            // The non-null assertion throws if getInstance returns null. The AdView is created
            // even when ads are removed; it is then never added to the container, but onDestroy
            // still destroys it.
            val preferences = AppPreferences.getInstance(applicationContext)!!
            if (!preferences.isRemoveAds) {
                bindingTab.adContainer.visibility = View.VISIBLE
                bindingTab.adContainer.addView(mAdView)

                val adRequest = AdRequest.Builder()
                // Picks one ad unit id at random for each screen creation. For example, with three
                // ids, nextInt(3) gives index 0, 1 or 2. An empty array makes nextInt(0) throw
                // IllegalArgumentException.
                val ids = resources.getStringArray(R.array.banner_ads_units)
                mAdView?.adUnitId = ids[Random().nextInt(ids.size)]
                mAdView?.setAdSize(AdSize.BANNER)
                mAdView?.loadAd(adRequest.build())
            } else bindingTab.adContainer.visibility = View.GONE
        } else {
            // Inflate the layout using ViewBinding
            binding = ActivitySquareResultBinding.inflate(layoutInflater)
            setContentView(binding.root)

            appPreferences = AppPreferences.getInstance(this)

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            val title = getString(R.string.title_square)
            initToolbar(title)

            AnalyticsLogger.logEvent(this)

            // Import the image
            imageUri = intent.data
            binding.resultImage.setImageURI(imageUri)

            // Set button listener
            binding.saveButton.setOnClickListener(SaveFromBindingListener(this))
            binding.shareButton.setOnClickListener(ShareFromBindingListener(this))

            // Show ads
            // Banner ads
            mAdView = AdView(this) // Show ads
            // Same ad setup as the large-screen branch, but applied to the phone layout's
            // container.
            val preferences = AppPreferences.getInstance(applicationContext)!!
            if (!preferences.isRemoveAds) {
                binding.adContainer.visibility = View.VISIBLE
                binding.adContainer.addView(mAdView)

                val adRequest = AdRequest.Builder()
                val ids = resources.getStringArray(R.array.banner_ads_units)
                mAdView?.adUnitId = ids[Random().nextInt(ids.size)]
                mAdView?.setAdSize(AdSize.BANNER)
                mAdView?.loadAd(adRequest.build())
            } else binding.adContainer.visibility = View.GONE
        }
    }

    /**
     * Static wrappers let code that holds a SquareResultActivity reference call the private save
     * and share methods. The view argument is passed through unchanged.
     */
    companion object {
        @JvmStatic
        fun saveToGalleryFromTab(activity: SquareResultActivity, view: View?) = activity.saveToGalleryFromTab(
            view
        )

        @JvmStatic
        fun shareImageFromTab(activity: SquareResultActivity, view: View?) = activity.shareImageFromTab(
            view
        )

        @JvmStatic
        fun saveToGalleryFromBinding(activity: SquareResultActivity, view: View?) = activity.saveToGalleryFromBinding(
            view
        )

        @JvmStatic
        fun shareImageFromBinding(activity: SquareResultActivity, view: View?) = activity.shareImageFromBinding(
            view
        )
    }

    /**
     * Also runs during the recreate in onConfigurationChanged, so the temp folder is cleared and
     * the save job cancelled on every rotation, not only when the user leaves. Cancelling job
     * keeps a pending save from calling onSaveFinished on a destroyed activity.
     */
    override fun onDestroy() {
        mAdView?.destroy()
        GalleryConfig.clearTempFolder(this)

        job.cancel()
        super.onDestroy()
    }
}
