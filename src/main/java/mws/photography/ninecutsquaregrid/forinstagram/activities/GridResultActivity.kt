/*
 * Shows the image slices stored in ShareState.uris in a grid and lets the user save them all to
 * the gallery or send them to Instagram. onCreate picks the tablet or phone binding with
 * isLargeScreen and reads the "isGrid" extra, which picks grid or panorama mode. It then fills the
 * adapter, wires the three buttons and may load a banner ad. Saving runs through the companion's
 * dialog functions, which show a LoadingDialog and launch gridSave on the activity's main-thread
 * scope; onSaveFinished then reports the result and dismisses the dialog. In grid mode each tapped
 * slice is shared to Instagram and its position is recorded, and onResume hands those positions to
 * the adapter. The scope's job is cancelled in onDestroy.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import adapters.ImageGridAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageDecoder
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
import databinding.ActivityGridResultBinding
import databinding.ActivityGridResultTabBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mws.photography.ninecutsquaregrid.forinstagram.R
import launcher.IntentLauncher
import app.share.ActionDialog
import app.share.ConfirmDialogListener
import app.share.ShareState
import app.util.AnalyticsLogger
import app.util.AppPreferences
import app.util.GalleryConfig
import app.util.LoadingDialog
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Random

/**
 * The deprecation suppression covers MediaStore.Images.Media.getBitmap, which gridSave uses below
 * API 29, and onBackPressed.
 */
@Suppress("DEPRECATION")
class GridResultActivity : AppCompatActivity(), ImageGridAdapter.ItemClickListener {
    /**
     * Only one of binding and bindingTab is inflated, chosen by isLargeScreen. Every access to
     * either is behind the same check, so the other is never touched uninitialised.
     */
    private lateinit var binding: ActivityGridResultBinding
    private lateinit var bindingTab: ActivityGridResultTabBinding
    /**
     * Created in onCreate and destroyed in onDestroy. It is attached to the layout only when ads
     * are not removed.
     */
    private var mAdView: AdView? = null
    /**
     * Set from the "isGrid" intent extra, default false (panorama). It picks gridType or
     * panoramaType when saving, whether slice taps post to Instagram, and whether the Instagram
     * button shows after a save.
     */
    var isGrid = false
    private var appPreferences: AppPreferences? = null
    private var nextIntent: Intent? = null
    /**
     * Assigned by the save dialog's yes handler. It is dismissed in onSaveFinished, onPause and
     * onDestroy, each time only while it is showing and the activity is not finishing.
     */
    var progressDialog: LoadingDialog? = null
    private var adapter: ImageGridAdapter? = null

    // Tracks which slice positions user tapped to post on Instagram
    private var postedPositions: MutableList<Int> = mutableListOf()
    /**
     * Parent of every coroutine started through coroutineScope, so one job.cancel() in onDestroy
     * stops them all.
     */
    private var job: Job = Job()

    /**
     * Coroutines in this scope start on the main thread, so code after a suspending call can touch
     * views directly.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    companion object {
        @JvmStatic
        fun openInstagramPost(activity: GridResultActivity, view: View) {
            // getLaunchIntentForPackage can return null, hence the safe call when setting the
            // flags.
            if (GalleryConfig.ImageHelper.isPackageEnabled("com.instagram.android", activity.packageManager)) {
                val instagramIntent = activity.packageManager
                    .getLaunchIntentForPackage("com.instagram.android")
                instagramIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(instagramIntent)
            } else {
                Toast.makeText(activity, activity.getString(R.string.instagram_not_installed), Toast.LENGTH_LONG).show()
            }

        }

        // This is the large-screen save path. showSaveDialogAlt does the same for the phone layout.
        @JvmStatic
        fun showSaveDialog(activity: GridResultActivity, view: View) {
            val actionDialog = ActionDialog(activity)
            actionDialog.setListener(object : ConfirmDialogListener {
                override fun onYesClick() {
                    // Each confirmation makes a new LoadingDialog and overwrites the field, which
                    // the lifecycle methods later dismiss.
                    activity.progressDialog = LoadingDialog(activity, null)
                    activity.progressDialog?.show()
                    val uris = ShareState.uris
                    // A null or empty ShareState.uris skips the save entirely and only shows a
                    // toast.
                    if (uris != null && uris.isNotEmpty()) {
                        // The coroutine runs on Main. gridSave moves its own work to IO, so
                        // onSaveFinished still runs on the main thread and can update views.
                        activity.coroutineScope.launch(Dispatchers.Main) {
                            val success = activity.gridSave(activity)
                            activity.onSaveFinished(success)
                        }

                    } else {

                        Toast.makeText(
                            activity,
                            activity.getString(R.string.not_saved_photos_in_gallery),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // Declining does nothing; the dialog only closes.
                override fun onNoClick() {
                }
            })
            actionDialog.show()
        }

        @JvmStatic
        fun openInstagramPostAlt(activity: GridResultActivity, view: View) {
            if (GalleryConfig.ImageHelper.isPackageEnabled("com.instagram.android", activity.packageManager)) {
                val instagramIntent = activity.packageManager
                    .getLaunchIntentForPackage("com.instagram.android")
                instagramIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(instagramIntent)
            } else {
                Toast.makeText(activity, activity.getString(R.string.instagram_not_installed), Toast.LENGTH_LONG).show()
            }
        }

        @JvmStatic
        fun showSaveDialogAlt(activity: GridResultActivity, view: View) {
            val actionDialog = ActionDialog(activity)
            actionDialog.setListener(object : ConfirmDialogListener {
                override fun onYesClick() {
                    activity.progressDialog = LoadingDialog(activity, null)
                    activity.progressDialog?.show()
                    val uris = ShareState.uris
                    if (uris != null && uris.isNotEmpty()) {
                        activity.coroutineScope.launch(Dispatchers.Main) {
                            val success = activity.gridSave(activity)
                            activity.onSaveFinished(success)
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.not_saved_photos_in_gallery),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onNoClick() {
                }
            })
            actionDialog.show()
        }

        @JvmStatic
        fun openInstructionsAlt(activity: GridResultActivity, view: View) {
            // The intent is kept in nextIntent and carries isGrid so the instruction screen knows
            // which mode it explains.
            activity.nextIntent = Intent(activity, InstructionGridActivity::class.java)
                .putExtra("isGrid", activity.isGrid)
            activity.startActivity(activity.nextIntent)
        }

        @JvmStatic
        fun openInstructions(activity: GridResultActivity, view: View) {
            activity.nextIntent = Intent(activity, InstructionGridActivity::class.java)
                .putExtra("isGrid", activity.isGrid)
            activity.startActivity(activity.nextIntent)
        }
    }

    /**
     * Decodes each URI in ShareState.uris on the IO dispatcher and writes it to the gallery. It
     * returns false when uris is null or when any URI fails to decode. It stops at that first
     * failure, so slices already written stay saved. It returns true only after every URI is
     * saved.
     */
    suspend fun gridSave(activity: GridResultActivity): Boolean = withContext(Dispatchers.IO) {
        // One timestamp is taken per batch and passed with every slice, so all files from one save
        // share it.
        val time = System.currentTimeMillis()

        val result: Boolean
        val uris = ShareState.uris ?: return@withContext false
        // Counts down as the loop walks backwards, so each slice gets its own 1-based index. With
        // 9 uris, the last URI is saved with 9 and the first with 1.
        var startSize = uris.size
        // listIterator(uris.size) starts past the last element, so previous() walks the list from
        // its end back to index 0.
        val iterator = uris.listIterator(uris.size)
        while (iterator.hasPrevious()) {
            val uri = iterator.previous()

            var myBitmap: Bitmap? = null

            try {
                // API 29 and above decode through ImageDecoder. Older versions use the deprecated
                // MediaStore getBitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ImageDecoder
                        .createSource(activity.contentResolver, uri)
                        .let {
                            myBitmap = ImageDecoder.decodeBitmap(it)
                        }
                } else {
                    myBitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
                }
            } catch (e: FileNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                val filePath = GalleryConfig.ImageHelper.getFilePathFromUri(activity, uri)
                myBitmap = GalleryConfig.ImageHelper.decodeFileSafely(filePath)
            } catch (er: OutOfMemoryError) {
                FirebaseCrashlytics.getInstance().recordException(er)
                er.printStackTrace()
            } catch (eio: IOException) {
                FirebaseCrashlytics.getInstance().recordException(eio)
                eio.printStackTrace()
            }


            if (myBitmap == null) {
                return@withContext false
            } else {
                if (isGrid) {
                    // Grid and panorama saves differ only in the type constant passed.
                    GalleryConfig.ImageHelper.saveBitmapToGallery(activity, GalleryConfig.ImageHelper.getCompressFormat(this@GridResultActivity), myBitmap!!, startSize, GalleryConfig.ImageHelper.gridType, time)
                } else {
                    GalleryConfig.ImageHelper.saveBitmapToGallery(activity, GalleryConfig.ImageHelper.getCompressFormat(this@GridResultActivity), myBitmap!!, startSize, GalleryConfig.ImageHelper.panoramaType, time)
                }
                // The bitmap is recycled right after its save, so only one full-size decode is
                // held in memory at a time.
                myBitmap!!.recycle()
                myBitmap = null
                startSize--
            }
        }
        result = true
        result
    }

    //--->Toolbar Back Button
    private fun initToolbar(pageTitle: String) {

        val isLargeScreen = GalleryConfig.ImageHelper.isLargeScreen(this)

        // get a big screen device
        if (isLargeScreen) {
            setSupportActionBar(bindingTab.toolbarInclude.toolbar)
        } else {
            setSupportActionBar(binding.toolbarInclude.toolbar)
        }

        if (supportActionBar != null) {
            supportActionBar?.title = pageTitle
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
        }

    }
    //<---Toolbar Back Button

    fun onSaveFinished(success: Boolean) {
        if (!success) {
            Toast.makeText(this, this.getString(R.string.went_wrong), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, this.getString(R.string.saved_photos_in_gallery), Toast.LENGTH_LONG).show()
        }

        // The dialog is dismissed only while the activity is not finishing and the dialog is
        // showing.
        if (!this.isFinishing) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    if (!this.isFinishing) {
                        progressDialog!!.dismiss()
                    }

                }
            }

        }

        // get a big screen device
        if (GalleryConfig.ImageHelper.isLargeScreen(this)) {
            // The Instagram button shows only in panorama mode, because grid mode posts each slice
            // by tapping it.
            if (!isGrid) {
                bindingTab.btnInstagram.visibility = View.VISIBLE
            } else {
                bindingTab.btnInstagram.visibility = View.GONE
            }
        } else {
            if (!isGrid) {
                binding.btnInstagram.visibility = View.VISIBLE
            } else {
                binding.btnInstagram.visibility = View.GONE
            }
        }

        IntentLauncher.launch(this, null)
    }

    /**
     * recreate() destroys and rebuilds the activity, so onCreate runs again and picks the layout
     * for the new configuration from ShareState.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        recreate()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        GalleryConfig.ImageHelper.setBundleClassLoader(this, savedInstanceState)

        super.onCreate(savedInstanceState)

        // get a big screen device
        if (GalleryConfig.ImageHelper.isLargeScreen(this)) {
            // Large-screen branch. The phone branch below repeats it on the other binding with the
            // Alt listeners.
            bindingTab = ActivityGridResultTabBinding.inflate(layoutInflater)
            setContentView(bindingTab.root)

            appPreferences = AppPreferences.getInstance(this)
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            // The slices come only from ShareState, not from the intent or saved state. Without
            // them the screen closes, and the return keeps the adapter and ad code from running.
            if (ShareState.uris == null) {
                Toast.makeText(this, getString(R.string.failed_to_create_grid_photo), Toast.LENGTH_LONG).show()
                finish()
                return
            }

            val intent = intent
            isGrid = intent.getBooleanExtra("isGrid", false)

            if (!isGrid) {
                initToolbar(getString(R.string.title_panorama_result))

                // Panorama mode logs ShareState.count, and grid mode logs "countXsize". For
                // example, count 3 and size 3 give "3X3".
                AnalyticsLogger.logCount(this, ShareState.count.toString())
                bindingTab.tvHint.text = getString(R.string.save_and_post)
                // No click listener is passed here, unlike grid mode, which passes this activity.
                adapter = ImageGridAdapter(this, ShareState.uris!!, null)
                bindingTab.gridView.adapter = adapter
                // Each row holds ShareState.count slices.
                bindingTab.gridView.numColumns = ShareState.count

            } else {
                initToolbar(getString(R.string.title_grid_photo_maker))
                AnalyticsLogger.logGridSize(this, ShareState.count.toString() + "X" + ShareState.size)
                bindingTab.tvHint.text = getString(R.string.tap_in_order_to_post)
                adapter = ImageGridAdapter(this, ShareState.uris!!, this)
                bindingTab.gridView.adapter = adapter
                bindingTab.gridView.numColumns = ShareState.count
                // Scrolls to the last slice.
                bindingTab.gridView.smoothScrollToPosition(ShareState.uris!!.size - 1)
            }

            bindingTab.btnInstructions.setOnClickListener(InstructionsButtonListener(this))
            bindingTab.btnSave.setOnClickListener(SaveButtonListener(this))
            bindingTab.btnInstagram.setOnClickListener(InstagramButtonListener(this))

            // The AdView is always created so onDestroy can destroy it, even when it is never
            // attached.
            mAdView = AdView(this)
            val sp = AppPreferences.getInstance(this.applicationContext)!!
            if (!sp.isRemoveAds) {
                bindingTab.adContainer.visibility = View.VISIBLE
                bindingTab.adContainer.addView(mAdView)
                val adRequest = AdRequest.Builder()
                val array = resources.getStringArray(R.array.banner_ads_units)
                // One banner unit is picked at random from the resource array each time the screen
                // is created.
                mAdView?.adUnitId = array[Random().nextInt(array.size)]
                mAdView?.setAdSize(AdSize.BANNER)
                mAdView?.loadAd(adRequest.build())

            } else {
                bindingTab.adContainer.visibility = View.GONE
            }
        } else {
            // Phone branch, the same steps as above on the phone binding.
            binding = ActivityGridResultBinding.inflate(layoutInflater)
            setContentView(binding.root)

            appPreferences = AppPreferences.getInstance(this)
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            if (ShareState.uris == null) {
                Toast.makeText(this, getString(R.string.failed_to_create_grid_photo), Toast.LENGTH_LONG).show()
                finish()
                return
            }

            val intent = intent
            isGrid = intent.getBooleanExtra("isGrid", false)

            if (!isGrid) {
                initToolbar(getString(R.string.title_panorama_result))

                AnalyticsLogger.logCount(this, ShareState.count.toString())
                binding.tvHint.text = getString(R.string.save_and_post)
                adapter = ImageGridAdapter(this, ShareState.uris!!, null)
                binding.gridView.adapter = adapter
                binding.gridView.numColumns = ShareState.count

            } else {
                initToolbar(getString(R.string.title_grid_photo_maker))
                AnalyticsLogger.logGridSize(this, ShareState.count.toString() + "X" + ShareState.size)
                binding.tvHint.text = getString(R.string.tap_in_order_to_post)
                adapter = ImageGridAdapter(this, ShareState.uris!!, this)
                binding.gridView.adapter = adapter
                binding.gridView.numColumns = ShareState.count
                binding.gridView.smoothScrollToPosition(ShareState.uris!!.size - 1)
            }

            binding.btnInstructions.setOnClickListener(InstructionsButtonAltListener(this))
            binding.btnSave.setOnClickListener(SaveButtonAltListener(this))
            binding.btnInstagram.setOnClickListener(InstagramButtonAltListener(this))

            mAdView = AdView(this)
            val sp = AppPreferences.getInstance(this.applicationContext)!!
            if (!sp.isRemoveAds) {
                binding.adContainer.visibility = View.VISIBLE
                binding.adContainer.addView(mAdView)
                val adRequest = AdRequest.Builder()
                val array = resources.getStringArray(R.array.banner_ads_units)
                mAdView?.adUnitId = array[Random().nextInt(array.size)]
                mAdView?.setAdSize(AdSize.BANNER)
                mAdView?.loadAd(adRequest.build())

            } else {
                binding.adContainer.visibility = View.GONE
            }
        }
    }


    /**
     * The shared grid menu is inflated with rotate, done, preview and reset hidden, which leaves
     * items such as btn_home visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.grid_menu, menu)

        val item = menu?.findItem(R.id.btn_rotate)
        val done = menu?.findItem(R.id.btn_done)
        val preview = menu?.findItem(R.id.btn_preview)
        val reset = menu?.findItem(R.id.btn_reset)

        reset?.isVisible = false
        preview?.isVisible = false
        item?.isVisible = false
        done?.isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The ad is destroyed first, then any showing progress dialog is dismissed before the temp
     * folder and job are handled.
     */
    override fun onDestroy() {
        mAdView?.destroy()

        if (!this.isFinishing) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    if (!this.isFinishing) {
                        progressDialog!!.dismiss()
                    }

                }
            }

        }
        // Clears the temporary folder when the screen goes away, but not when it is recreated for
        // a new configuration, whose new instance still shows and saves the slices.
        if (!isChangingConfigurations) GalleryConfig.ImageHelper.clearTempFolder(this)
        // Cancelling job means a running gridSave cannot resume into onSaveFinished once the
        // activity is gone.
        job.cancel()
        super.onDestroy()
    }

    /**
     * Each tap is recorded, even when the share below fails or Instagram is missing, and repeated
     * taps add duplicates. onResume passes this list to markPosted.
     */
    override fun onItemClicked(position: Int) {
        postedPositions.add(position) // mark per-photo posted
        // Guards the list access below. Without it, an out-of-range position would throw when the
        // URI is read.
        if (ShareState.uris == null || position >= ShareState.uris!!.size) {
            Toast.makeText(this, getString(R.string.went_wrong), Toast.LENGTH_LONG).show()
            return
        }

        if (GalleryConfig.ImageHelper.isPackageEnabled(
                "com.instagram.android",
                packageManager
            )
        ) {
            // A send intent for this one slice, aimed at Instagram through setPackage.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/*"
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.putExtra(Intent.EXTRA_STREAM, ShareState.uris!![position])
            share.setPackage("com.instagram.android")

            val chooserIntent = Intent.createChooser(share, getString(R.string.post_grid_slice))
            val resInfoList = packageManager.queryIntentActivities(
                chooserIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            // Every activity that resolves the chooser gets read and write grants on the slice
            // URI, not only through the intent's read flag.
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(
                    packageName, ShareState.uris!![position],
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }

            startActivity(chooserIntent)
        } else {
            Toast.makeText(
                this,
                getString(R.string.instagram_not_installed),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * The super call's result is ignored, and every item reports itself as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        return when (item.itemId) {
            android.R.id.home -> {
                // The home (up) arrow behaves like the back button.
                onBackPressed()
                true
            }

            R.id.btn_home -> {
                startActivity(Intent(this, MainActivity::class.java))
                // finishAffinity closes this activity and the ones below it in the task after
                // MainActivity is started.
                finishAffinity()
                true
            }

            else -> true
        }
    }

    /**
     * Only the dialog is dismissed here. A save still running keeps going, and onSaveFinished
     * later skips the dismiss because the dialog is no longer showing.
     */
    override fun onPause() {
        super.onPause()
        if (!this.isFinishing) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    if (!this.isFinishing) {
                        progressDialog!!.dismiss()
                    }

                }
            }

        }
    }

    /**
     * On returning, for example from Instagram, grid mode passes the tapped positions to the
     * adapter.
     */
    override fun onResume() {
        super.onResume()
        if (adapter != null && isGrid) {
            (adapter as ImageGridAdapter).markPosted(postedPositions)
        }
    }

    /**
     * Finishes the activity before the default up navigation runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
