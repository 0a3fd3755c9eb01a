/*
 * Shows the image from the launching intent in a crop view and lets the user pick a strip of 1 to
 * 10 columns by one row, then crops it and opens GridResultActivity with the pieces. The image
 * loads asynchronously in onCreate, and a successful load is what enables the done action. Done
 * starts an asynchronous crop whose result comes back through CropCallbackImpl on the UI thread.
 * ShareState carries the chosen count and size and the cropped uris to the next screen, so those
 * values must stay in step with the crop ratio. A banner ad is added unless the remove-ads
 * preference is set.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import adapters.ButtonAdapter
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import callback.CropCallback
import callback.LoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import databinding.ActivityPanoBinding
import launcher.IntentLauncher
import models.GridButtonItem
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.simplecropview.CropImageView
import app.share.ShareState
import app.util.AnalyticsLogger
import app.util.AppPreferences
import app.util.GalleryConfig
import app.util.LoadingDialog
import java.util.ArrayList
import java.util.Random

/**
 * Passes itself to ButtonAdapter as the GridSelectionListener, so column choices come back through
 * onItemClick.
 */
class PanoActivity : AppCompatActivity(), ButtonAdapter.GridSelectionListener {

    // ── Views (initialized in onCreate) ──────────────────────────────────
    private lateinit var binding: ActivityPanoBinding
    private lateinit var adapter: ButtonAdapter

    // ── AdMob banner ──────────────────────────────────────────────────────
    private var mAdView: AdView? = null

    // ── State ─────────────────────────────────────────────────────────────
    private var mSourceUri: Uri? = null   // set in onCreate BEFORE image load starts
    /**
     * Gates the done menu action. It starts false and becomes true only through
     * LoadCallbackImpl.enableCrop after the image has loaded, so a crop cannot start before there
     * is an image.
     */
    private var isBtnEnable = false

    // ── Progress ──────────────────────────────────────────────────────────
    var progressDialog: LoadingDialog? = null

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        recreate()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so it acts on the saved bundle before the superclass reads
        // it.
        GalleryConfig.setBundleClassLoader(this, savedInstanceState)

        super.onCreate(savedInstanceState)

        binding = ActivityPanoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        initToolbar(getString(R.string.title_panorama_result))
        AnalyticsLogger.logScreen(this, "Panorama")

        // Reset on every creation, including the recreate() done on a configuration change, so
        // done stays inert until the new load reports success.
        isBtnEnable = false

        // ── Load source image ─────────────────────────────────────────────
        mSourceUri = intent.data
        // load may return null. In that case no load callback runs and done is never enabled.
        val mLoadTask = binding.cropImageView.load(mSourceUri)
        mLoadTask?.execute(mLoadCallback)

        // The starting grid of 3 columns by 1 row must match the ShareState values set just below
        // and the matching button in getButtonItems.
        binding.cropImageView.setCustomRatio(3, 1, 350)

        ShareState.count = 3
        ShareState.size = 1

        adapter = ButtonAdapter(this, getButtonItems(), this, false)
        binding.buttonRecycler.adapter = adapter

        mAdView = AdView(this)
        // The ad container is shown and filled only when the remove-ads flag is unset; otherwise
        // it is hidden.
        if (!AppPreferences.getInstance(applicationContext)!!.isRemoveAds) {
            binding.adContainer.visibility = View.VISIBLE
            binding.adContainer.addView(mAdView)
            val adMobAdRequest = AdRequest.Builder()
            val adUnitIds = resources.getStringArray(R.array.banner_ads_units)
            if (mAdView != null) {
                // A unit id is picked at random on each creation. With three ids, nextInt(3) picks
                // index 0, 1 or 2.
                mAdView!!.adUnitId = adUnitIds[Random().nextInt(adUnitIds.size)]
            }
            if (mAdView != null) {
                mAdView!!.setAdSize(AdSize.BANNER)
            }
            if (mAdView != null) {
                mAdView!!.loadAd(adMobAdRequest.build())
            }
        } else {
            binding.adContainer.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.grid_menu, menu)
        // The menu resource is shared with other screens, so only rotate and done are shown here.
        val reset = menu?.findItem(R.id.btn_reset)
        val rotate = menu?.findItem(R.id.btn_rotate)
        val done = menu?.findItem(R.id.btn_done)
        val preview = menu?.findItem(R.id.btn_preview)
        val home = menu?.findItem(R.id.btn_home)
        reset?.isVisible = false
        rotate?.isVisible = true
        preview?.isVisible = false
        done?.isVisible = true
        home?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAdView != null) {
            mAdView!!.destroy()
        }
        // Dismissed whether or not the activity is finishing, so the dialog doesn't outlive it.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Keeps the crop ratio and ShareState in step. For example, tapping "5" gives count 5 and size
     * 1, so the crop ratio becomes 5:1 and ShareState records 5 and 1.
     */
    override fun onItemClick(position: Int, count: Int, size: Int) {
        binding.cropImageView.setCustomRatio(count, size, 350)
        ShareState.count = count
        ShareState.size = size
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is consumed, because true is returned whether or not the id matched.
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.btn_rotate -> {
                binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
            }

            // Ignored until the image load has succeeded.
            R.id.btn_done -> if (isBtnEnable) doCrop()
        }

        return true
    }

    override fun onPause() {
        super.onPause()
        if (!isFinishing) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    if (!isFinishing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    // ── Grid button data ──────────────────────────────────────────────────
    private fun getButtonItems(): ArrayList<GridButtonItem> {
        val list = ArrayList<GridButtonItem>()
        list.add(GridButtonItem("1", 1, 1))
        list.add(GridButtonItem("2", 2, 1))
        list.add(GridButtonItem("3", 3, 1))
        list.add(GridButtonItem("4", 4, 1))
        list.add(GridButtonItem("5", 5, 1))
        list.add(GridButtonItem("6", 6, 1))
        list.add(GridButtonItem("7", 7, 1))
        list.add(GridButtonItem("8", 8, 1))
        list.add(GridButtonItem("9", 9, 1))
        list.add(GridButtonItem("10", 10, 1))
        return list
    }

    private fun initToolbar(title: String) {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.title = title
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Shows a fresh progress dialog, then crops the source uri only if the activity is not
     * finishing. The result arrives through mCropCallback.
     */
    private fun doCrop() {
        progressDialog = LoadingDialog(this, null)
        progressDialog!!.show()

        if (!isFinishing) {
            val mCropTask = binding.cropImageView.crop(mSourceUri)
            mCropTask?.execute(mCropCallback)
        }
    }

    fun isBtnEnable(): Boolean {
        return isBtnEnable
    }

    fun setBtnEnable(btnEnable: Boolean) {
        isBtnEnable = btnEnable
    }

    // ── Crop callback ─────────────────────────────────────────────────────
    private val mCropCallback: CropCallback = CropCallbackImpl(this)

    /**
     * The crop task may report from another thread, so both outcomes are posted with runOnUiThread
     * before they touch the dialog or show toasts.
     */
    class CropCallbackImpl(private val host: PanoActivity) : CropCallback {
        override fun onSuccess(uris: ArrayList<Uri>?) {
            host.runOnUiThread(PanoProcessRunnable(uris, host))
        }

        override fun onError(e: Throwable?) {
            host.runOnUiThread(PanoCropErrorRunnable(host))
        }

        companion object {
            @JvmStatic
            fun showCropError(host: PanoActivity) {
                // The dialog is dismissed only while the activity is not finishing, but the
                // failure toast is always shown.
                if (!host.isFinishing) {
                    if (host.progressDialog != null) {
                        host.progressDialog!!.dismiss()
                    }
                }
                Toast.makeText(
                    host, host.getString(R.string.failed_to_create_grid_photo),
                    Toast.LENGTH_LONG
                ).show()
            }

            @JvmStatic
            fun handleCropSuccess(uris: ArrayList<Uri>?, host: PanoActivity) {
                // The uris are stored in ShareState before the dialog is dismissed or the result
                // screen opens, because the next screen reads them from there rather than from
                // intent extras.
                ShareState.uris = uris
                if (!host.isFinishing) {
                    if (host.progressDialog != null) {
                        host.progressDialog!!.dismiss()
                    }
                }
                val cropped: ArrayList<Uri>? = ShareState.uris
                // A null list gives the same failure toast as onError. A list whose first entry is
                // non-null opens the result screen. Otherwise only the dialog dismissal happens.
                if (cropped == null) {
                    Toast.makeText(
                        host, host.getString(R.string.failed_to_create_grid_photo),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (cropped[0] != null) {
                    val intent = Intent(host, GridResultActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // false marks this as the panorama result rather than a grid.
                    intent.putExtra("isGrid", false)
                    IntentLauncher.launch(host, intent)
                }
            }
        }
    }

    // ── Load callback ─────────────────────────────────────────────────────
    private val mLoadCallback: LoadCallback = LoadCallbackImpl(this)

    /**
     * Both callback objects are property initializers, so they are built with the activity, before
     * onCreate passes this one to the load task's execute.
     */
    class LoadCallbackImpl(private val host: PanoActivity) : LoadCallback {
        override fun onError(e: Throwable?) {
            host.runOnUiThread(PanoLoadErrorRunnable(host))
        }

        override fun onSuccess() {
            host.runOnUiThread(PanoEnableCropRunnable(host))
        }

        companion object {
            @JvmStatic
            fun showLoadError(host: PanoActivity) {
                Toast.makeText(
                    host, host.getString(R.string.failed_to_load_photo),
                    Toast.LENGTH_LONG
                ).show()
            }

            @JvmStatic
            fun enableCrop(host: PanoActivity) {
                // This is the only place that sets isBtnEnable to true, and it runs on the UI
                // thread after a successful load.
                host.setBtnEnable(true)
            }
        }
    }
}
