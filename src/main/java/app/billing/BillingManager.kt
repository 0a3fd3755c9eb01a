/*
 * Wraps a Play Billing client so callers can query purchases and product details and start a
 * purchase without handling the connection themselves. The constructor builds the client and
 * starts a connection, then reports the status through `BillingListener.onStatus` once setup
 * succeeds. Each public request is wrapped in a Runnable and passed to `runWhenConnected`, which
 * runs it at once or after a fresh connection is set up. The `connected` flag, written by the
 * connection callbacks, is the only state those paths share. Every result reaches the caller
 * through the `BillingListener` methods.
 */
package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

internal class BillingManager(
    private val context: Context?,
    private var listener: BillingListener?
) {
    /**
     * Assigned once in `init`; the private setter keeps callers from swapping the client behind
     * the connection logic.
     */
    var client: BillingClient? = null
        private set

    /**
     * Only ever set to 0, on successful setup, and then passed unchanged to `onStatus`.
     */
    private var status = 0
    /**
     * Set true by a successful setup and false by a disconnect; `runWhenConnected` reads it to
     * decide whether to reconnect first.
     */
    private var connected = false

    interface BillingListener {
        fun onStatus(status: Int)
        fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?)
        fun onPurchases(purchases: List<Purchase>?)
        fun onSkuDetails(skuDetailsList: List<SkuDetails>?)
    }

    // Initialization
    init {
        // `context!!` throws if the manager is built with a null context; the purchase listener
        // set here is how results of `launchBillingFlow` come back.
        client = BillingClient.newBuilder(context!!).setListener(createPurchasesUpdatedListener()).enablePendingPurchases().build()
        // `onStatus` fires only if this first setup returns OK; a failed setup produces no
        // callback at all.
        startConnection(createNotifyStatusRunnable())
    }

    /**
     * Check whether is connected or not.
     */
    val isConnected: Boolean
        get() = connected

    /**
     * Creates and returns the listener for purchase updates.
     */
    private fun createPurchasesUpdatedListener(): PurchasesUpdatedListener {
        return PurchasesUpdatedListener { responseResult, purchases ->
            onPurchasesUpdated(responseResult, purchases)
        }
    }

    /**
     * Notifies the listener of the current status once connected.
     */
    private fun createNotifyStatusRunnable(): Runnable {
        return Runnable { notifyStatus() }
    }

    /**
     * Execute the runnable only when the client is ready.
     */
    private fun runWhenConnected(runnable: Runnable) {
        if (connected) {
            runnable.run()
        } else {
            // Each call made while disconnected starts its own connection, and the runnable runs
            // only if that setup returns OK; otherwise the request is silently dropped.
            startConnection(runnable)
        }
    }

    /**
     * Starts the connection with Google Play asynchronously.
     */
    private fun startConnection(runnable: Runnable?) {
        client!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseResult: BillingResult) {
                // Any non-OK code leaves `connected` false and skips the runnable.
                if (responseResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true
                    status = 0
                    runnable?.run()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Clearing the flag makes the next request reconnect through `runWhenConnected`.
                connected = false
            }
        })
    }

    /**
     * Queries purchases.
     */
    fun queryPurchases(skuType: String?) {
        runWhenConnected(Runnable { runQueryPurchases(skuType) })
    }

    private fun runQueryPurchases(skuType: String?) {
        // `skuType!!` throws on null; the result is passed on whatever its response code.
        client?.queryPurchasesAsync(skuType!!) { responseResult, purchases ->
            onPurchasesQueried(responseResult, purchases)
        }
    }

    private fun notifyStatus() {
        listener?.onStatus(status)
    }

    /**
     * Get [SkuDetails] details for [productIds] with given [skuType].
     */
    fun querySkuDetails(productIds: List<String>?, skuType: String?) {
        runWhenConnected(Runnable { querySkuDetailsAsync(skuType, productIds) })
    }

    private fun querySkuDetailsAsync(skuType: String?, productIds: List<String>?) {
        // Both arguments are force-unwrapped, so a null type or id list throws when the query
        // runs.
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setType(skuType!!)
            .setSkusList(productIds!!)
            .build()

        client?.querySkuDetailsAsync(skuDetailsParams) { responseResult, skuDetailsList ->
            onSkuDetailsResponse(responseResult, skuDetailsList)
        }
    }

    /**
     * Invoke [BillingListener.onPurchases] to notify.
     */
    private fun onPurchasesQueried(responseResult: BillingResult, purchases: List<Purchase>) {
        // The response code is ignored here, so the listener gets the list even when the query
        // failed.
        listener?.onPurchases(purchases)
    }


    // Purchase communication
    /**
     * To be updated and notified.
     */
    private fun onPurchasesUpdated(responseResult: BillingResult, purchases: List<Purchase>?) {
        // Forwards the raw response code with the purchases, which may be null; callers must check
        // the code themselves.
        listener?.onPurchasesUpdated(responseResult.responseCode, purchases)
    }

    /**
     * Invoke [BillingListener.onSkuDetails] with [skuDetailsList].
     */
    private fun onSkuDetailsResponse(responseResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        // On a non-OK code or a null list, `onSkuDetails` is never called, so callers get no
        // signal of failure.
        if (responseResult.responseCode == BillingClient.BillingResponseCode.OK
            && skuDetailsList != null
        ) {
            listener?.onSkuDetails(skuDetailsList)
        }
    }

    /**
     * Launch billing flow (ie purchase).
     */
    fun purchase(skuDetails: SkuDetails?) {
        runWhenConnected(Runnable { launchBillingFlow(skuDetails) })
    }

    private fun launchBillingFlow(skuDetails: SkuDetails?) {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails!!)
            .build()
        // The context is cast to Activity here, so a manager built with a non-Activity context
        // throws a ClassCastException on purchase; `skuDetails!!` throws on null.
        client?.launchBillingFlow(context as Activity, flowParams)
    }
}
