package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import databinding.NativeAdBinding
import mws.photography.ninecutsquaregrid.forinstagram.R
import mws.photography.ninecutsquaregrid.forinstagram.firebase.model.FirebaseAdModel
import mws.photography.ninecutsquaregrid.forinstagram.firebase.model.FirebaseAdModelItem
import app.support.ConnectivityChecker
import app.events.RemoteAdsConfig
import utils.loadImageUrl

class AdDisplayListener(
    private val activity: MainActivity
) : RemoteAdsConfig.OnFetchCompleteListener {
    private class ConsentListener(
        private val activity: MainActivity
    ) : RemoteAdsConfig.OnFetchCompleteListener {

        override fun onComplete(consent: Boolean) {
            activity.appPreferences?.firebaseAdsJson = RemoteAdsConfig.firebaseAdsJson
            activity.plantFirebaseAds()
        }
    }

    override fun onComplete(consent: Boolean) {
        activity.appPreferences?.firebaseAdsJson = RemoteAdsConfig.firebaseAdsJson

        activity.appPreferences?.lowInternet = false

        val adsEnabled = (activity.appPreferences?.isRemoveAds == false)
        if (adsEnabled) {
            if (activity.appPreferences?.firebaseAdsJson != "") {
                try {
                    val gson = Gson()
                    val adsModelList = gson.fromJson(
                        activity.appPreferences?.firebaseAdsJson,
                        FirebaseAdModel::class.java
                    )
                    val layAd = NativeAdBinding.inflate(activity.layoutInflater)
                    // Ads promoting this app itself are skipped
                    val activeAds = adsModelList
                        .filter { it.`package` != activity.packageName }

                    if (activeAds.isNotEmpty()) {
                        val adItem = activeAds.random()

                        if (adItem.is_live) {
                            if (adItem.action_selector == "button") {
                                val nativeAdMedia: ImageView = layAd.nativeAdMedia

                                loadImageUrl(nativeAdMedia, adItem.banner)

                                layAd.actionButton.text = adItem.action_selector_text
                                layAd.actionButton.setTextColor(Color.parseColor(adItem.action_selector_text_color))

                                val actionButtonLp = layAd.actionButtonLayout.layoutParams as RelativeLayout.LayoutParams
                                val bannerBadgeLp = layAd.badgeContainer.layoutParams as RelativeLayout.LayoutParams

                                layAd.badgeText.text = adItem.ad_badge_text
                                layAd.badgeText.setTextColor(Color.parseColor(adItem.ad_badge_text_color))
                                layAd.badgeContainer.setBackgroundColor(Color.parseColor(adItem.ad_badge_bg_color))

                                val cornerRadius = 25f
                                val drawable = GradientDrawable()
                                drawable.setColor(Color.parseColor(adItem.action_selector_bg_color))
                                drawable.cornerRadius = cornerRadius
                                layAd.actionButton.background = drawable
                                actionButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                actionButtonLp.addRule(RelativeLayout.ALIGN_PARENT_END)
                                layAd.actionButtonLayout.setLayoutParams(actionButtonLp)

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

                                layAd.actionButton.setOnClickListener { openAdLink(activity, adItem) }
                                layAd.nativeAdMedia.setOnClickListener { openBannerLink(activity, adItem) }
                                layAd.badgeContainer.setLayoutParams(bannerBadgeLp)
                                activity.bindingMob.adContainer.addView(layAd.root)
                                activity.bindingMob.adContainer.visibility = View.VISIBLE
                                activity.bindingMob.fallbackView.visibility = View.GONE
                            }
                        } else {
                            activity.bindingMob.adContainer.visibility = View.GONE
                            activity.bindingMob.fallbackView.visibility = View.VISIBLE
                        }
                    } else {
                        activity.bindingMob.adContainer.visibility = View.GONE
                        activity.bindingMob.fallbackView.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (ConnectivityChecker.isConnected(activity)) {
                    RemoteAdsConfig.fetchRemoteAds(ConsentListener(activity))
                } else {
                    activity.bindingMob.adContainer.visibility = View.GONE
                    activity.bindingMob.fallbackView.visibility = View.VISIBLE
                }
            }
        } else {
            activity.bindingMob.adContainer.visibility = View.GONE
            activity.bindingMob.fallbackView.visibility = View.VISIBLE
        }
    }

    companion object {
        // Opens the ad link from the button of the native ad
        private fun openAdLink(activity: MainActivity, adItem: FirebaseAdModelItem) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)))
            } catch (e: ActivityNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)))
            }
        }

        // Opens the ad link from the banner image of the native ad
        private fun openBannerLink(activity: MainActivity, adItem: FirebaseAdModelItem) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)))
            } catch (e: ActivityNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adItem.url)))
            }
        }
    }
}

class MainBillingListener(private val activity: MainActivity) : BillingManager.BillingListener {
    // Returns SKU Detail
    override fun onSkuDetails(details: List<SkuDetails?>?) {
        for (i in details!!.indices) {
            val check = details[i]?.sku?.contentEquals(activity.getString(R.string.remove_ads_pack))
            if (check!!) {
                activity.setSkuDetail(details[i])
            }
        }
    }

    // Returns Purchases
    override fun onPurchases(types: List<Purchase?>?) {
        activity.purchaseHistory = types

        if (activity.purchaseHistory != null && activity.purchaseHistory!!.isNotEmpty()) {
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
            activity.setVisibilityLocked()
        }
    }

    // Response Status
    override fun onStatus(status: Int) {
        activity.purchaseHelper?.querySkuDetails(activity.skuList, "inapp")

        if (activity.isPurchaseQueryPending) {
            activity.purchaseHelper?.queryPurchases("inapp")
            activity.isPurchaseQueryPending = false
        }
    }

    override fun onPurchasesUpdated(
        responseCode: Int,
        types: MutableList<Purchase?>?
    ) {
        if (responseCode == 0 && types != null) {
            for (it in types) {
                if (it != null) {
                    if (!TextUtils.isEmpty(it.originalJson) && it.skus[0]?.contentEquals(activity.resources.getString(R.string.remove_ads_pack))!!) {
                        when (it.purchaseState) {
                            Purchase.PurchaseState.PURCHASED -> {
                                activity.setVisibilityUnlocked()

                                if (!it.isAcknowledged) {
                                    val acknowledgePurchaseParams = q1.a_2.b()
                                        .b(it.purchaseToken)
                                        .a()
                                    activity.purchaseHelper!!.client!!.a(acknowledgePurchaseParams) { }
                                }
                            }
                            Purchase.PurchaseState.PENDING -> {

                            }
                        }
                    }
                }
            }
        } else if (responseCode == 7) {
            // Item already owned: nothing to do
        } else {
            // Handle any other error codes.
            if (types == null) {
                activity.setVisibilityLocked()
            }
        }
    }
}
