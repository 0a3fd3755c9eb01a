/*
 * Loads the image from the launching intent's data Uri into a crop view and lets the user pick a
 * grid shape (columns by rows) for it from a list of buttons. The chosen shape goes both to the
 * crop view as its ratio and to ShareState, where the preview and crop results are also placed for
 * the next screens. Loading and cropping run asynchronously and report to GridLoadCallback and
 * GridCropCallback, which post their work to the UI thread. Done starts a crop only after
 * isBtnEnable is true; the crop shows a LoadingDialog that GridCropCallback's helpers dismiss.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import callback.CropCallback
import callback.LoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import databinding.ActivityGridBinding
import java.util.Random
import models.GridButtonItem
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.simplecropview.CropImageView
import app.share.ShareState
import app.util.GalleryConfig
import app.util.AnalyticsLogger
import app.util.AppPreferences
import app.util.LoadingDialog
import util.showToast

class GridActivity : AppCompatActivity(), ButtonAdapter.GridSelectionListener {
    private lateinit var binding: ActivityGridBinding
    private var mAdView: AdView? = null
    /**
     * Stays false until GridLoadCallback.onSuccess sets it, so Done does nothing before the image
     * is in the view.
     */
    var isBtnEnable = false
    private var mSourceUri: Uri? = null
    /**
     * Both callbacks are built with this instance, so their results always act on the activity
     * that started the load or crop.
     */
    private val mLoadCallback: LoadCallback = GridLoadCallback(this)
    private val mCropCallback: CropCallback = GridCropCallback(this)
    private lateinit var adapter: ButtonAdapter
    /**
     * Public so GridCropCallback's helpers can dismiss it when a crop ends.
     */
    var progressDialog: LoadingDialog? = null
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Keeps only the night-mode bits, so other uiMode changes do not affect which branch runs.
        // A value other than NO or YES changes no background but still reaches recreate below.
        val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                showToast(this, "Day")
                binding.cropImageView.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                showToast(this, "Night")
                binding.cropImageView.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.themeBlack
                    )
                )
            }
        }
        // recreate rebuilds the activity, so onCreate runs again, reloads the image from
        // intent.data and resets the grid to 3 by 3.
        recreate()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so its work on savedInstanceState comes before the framework
        // restores any state.
        GalleryConfig.setBundleClassLoader(this, savedInstanceState)
        super.onCreate(savedInstanceState)

        binding = ActivityGridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        AnalyticsLogger.logScreen(this, "Grid")
        val title = getString(R.string.title_grid_photo_maker)
        initToolbar(title)

        // Done must stay inert until the load started below reports success.
        isBtnEnable = false
        mSourceUri = intent.data
        // The load is asynchronous; its success or failure arrives through mLoadCallback.
        binding.cropImageView.load(mSourceUri).execute(mLoadCallback)
        // The starting 3 by 3 shape matches the ShareState values set next and the 3x3 button in
        // the list.
        binding.cropImageView.setCustomRatio(3, 3, 350)
        ShareState.count = 3
        ShareState.size = 3
        // The activity is passed as the listener, so a button tap arrives in onItemClick.
        adapter = ButtonAdapter(this, getButtonItems(), this, true)
        binding.recyclerView.setAdapter(adapter);
        mAdView = AdView(this)

        // The !! throws if getInstance returns null.
        if (!AppPreferences.getInstance(applicationContext)!!.isRemoveAds) {
            binding.adContainer.visibility = View.VISIBLE
            binding.adContainer.addView(mAdView)
            val adRequestBuilder: AdRequest.Builder = AdRequest.Builder()
            val bannerAdUnits: Array<String> = resources.getStringArray(R.array.banner_ads_units)
            // nextInt(size) returns an index from 0 to size - 1, so with three units each of
            // indexes 0, 1 and 2 can be drawn.
            mAdView?.adUnitId = bannerAdUnits[Random().nextInt(bannerAdUnits.size)]
            mAdView?.setAdSize(AdSize.BANNER)
            mAdView?.loadAd(adRequestBuilder.build())
        } else {
            binding.adContainer.visibility = View.GONE
        }
    }

    /**
     * Only rotate, preview and done are shown on this screen; reset and home stay hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.grid_menu, menu)
        val rotateMenuItem = menu?.findItem(R.id.btn_rotate)
        val doneMenuItem = menu?.findItem(R.id.btn_done)
        val preview = menu?.findItem(R.id.btn_preview)
        val home = menu?.findItem(R.id.btn_home)
        val reset = menu?.findItem(R.id.btn_reset)
        reset?.isVisible = false
        rotateMenuItem?.isVisible = true
        preview?.isVisible = true
        doneMenuItem?.isVisible = true
        home?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdView?.destroy()
        // The dialog is dismissed only while the activity is not finishing and the dialog is still
        // showing.
        if (!this@GridActivity.isFinishing) {
            if (progressDialog != null && progressDialog!!.isShowing == true && !this@GridActivity.isFinishing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * pos is unused. For example, tapping the 2x3 button sets the ratio to (2, 3, 350) and stores
     * count 2 and size 3, so preview and crop use the same grid.
     */
    override fun onItemClick(pos: Int, count: Int, size: Int) {
        binding.cropImageView.setCustomRatio(count, size, 350)
        ShareState.count = count
        ShareState.size = size
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result of super is ignored; this method always returns true, handled or not.
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.btn_rotate -> binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
            R.id.btn_done -> if (isBtnEnable) {
                doCrop()
            }
            R.id.btn_preview ->
                if (!this@GridActivity.isFinishing) {
                    // Preview crops in memory on the UI thread and hands the bitmap over through
                    // ShareState, not as an intent extra.
                    val bitmap = binding.cropImageView.getCroppedBitmap()
                    if (bitmap == null) {
                        showToast(this, getString(R.string.failed_to_load_photo))
                    }
                    // If the crop gives null, the user sees the toast and no preview is opened.
                    bitmap ?: return true
                    ShareState.bitmap = bitmap
                    val intent = Intent(this, PreviewActivity::class.java)
                    // The ratio extra is built as count, "x", size; count 3 and size 2 give "3x2".
                    intent.putExtra("ratio", "${ShareState.count}" + "x" + "${ShareState.size}")
                    startActivity(intent)
                }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        if (!this@GridActivity.isFinishing) {
            if (progressDialog != null && progressDialog!!.isShowing == true && !this@GridActivity.isFinishing) {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    /**
     * The dialog is stored in progressDialog before the crop starts, so the crop callbacks and
     * onPause/onDestroy can dismiss it.
     */
    private fun doCrop() {
        progressDialog = LoadingDialog(this, null).also { it.show() }
        if (!this@GridActivity.isFinishing) {
            // If crop returns null, nothing is executed and no callback fires; otherwise the list
            // of result Uris arrives in mCropCallback.
            binding.cropImageView.crop(mSourceUri)?.execute(mCropCallback)
        }
    }

    /**
     * Each item is (label, count, size). The list holds twenty items in this order: ten with 3
     * columns, five with 2 and five with 1.
     */
    private fun getButtonItems(): ArrayList<GridButtonItem> {
        val list = ArrayList<GridButtonItem>()
        list.add(GridButtonItem(getString(R.string.btn_3x1), 3, 1))
        list.add(GridButtonItem(getString(R.string.btn_3x2), 3, 2))
        list.add(GridButtonItem(getString(R.string.btn_3x3), 3, 3))
        list.add(GridButtonItem(getString(R.string.btn_3x4), 3, 4))
        list.add(GridButtonItem(getString(R.string.btn_3x5), 3, 5))
        list.add(GridButtonItem(getString(R.string.btn_3x6), 3, 6))
        list.add(GridButtonItem(getString(R.string.btn_3x7), 3, 7))
        list.add(GridButtonItem(getString(R.string.btn_3x8), 3, 8))
        list.add(GridButtonItem(getString(R.string.btn_3x9), 3, 9))
        list.add(GridButtonItem(getString(R.string.btn_3x10), 3, 10))
        list.add(GridButtonItem(getString(R.string.btn_2x1), 2, 1))
        list.add(GridButtonItem(getString(R.string.btn_2x2), 2, 2))
        list.add(GridButtonItem(getString(R.string.btn_2x3), 2, 3))
        list.add(GridButtonItem(getString(R.string.btn_2x4), 2, 4))
        list.add(GridButtonItem(getString(R.string.btn_2x5), 2, 5))
        list.add(GridButtonItem(getString(R.string.btn_1x1), 1, 1))
        list.add(GridButtonItem(getString(R.string.btn_1x2), 1, 2))
        list.add(GridButtonItem(getString(R.string.btn_1x3), 1, 3))
        list.add(GridButtonItem(getString(R.string.btn_1x4), 1, 4))
        list.add(GridButtonItem(getString(R.string.btn_1x5), 1, 5))

        return list
    }

    private fun initToolbar(title: String) {
        // With the toolbar as the action bar, the up arrow arrives as android.R.id.home in
        // onOptionsItemSelected.
        setSupportActionBar(binding.toolbarLayout.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.title = title
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }
}
