/*
 * Answers each question from the deprecated NetworkInfo of the active network. With no active
 * network, the null result is unequal to true, which gives false.
 */
package app.support

import android.content.Context
import android.net.ConnectivityManager

/** Reads the active network from the ConnectivityManager. */
object ConnectivityChecker {
    @JvmStatic
    fun isConnected(context: Context): Boolean = activeNetwork(context)?.isConnected == true

    /**
     * Only Wi-Fi counts here, so a connected mobile network gives false.
     */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean = activeNetwork(context)
        ?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

    @JvmStatic
    fun isMobileDataConnected(context: Context): Boolean = activeNetwork(context)
        ?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true

    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
}
