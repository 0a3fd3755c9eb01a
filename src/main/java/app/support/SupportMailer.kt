/*
 * Composes a support email and hands it to an app chooser. The constructor reads the app's label
 * once. `sendSupportEmail` then builds a subject from that label and the version, gathers network
 * type and system language, and writes a diagnostic block into the body. All of this goes into one
 * encoded mailto URI.
 */
package app.support

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import mws.photography.ninecutsquaregrid.forinstagram.R

internal class SupportMailer(private val context: Context)
{
    private var appName: String

    private var version: String = "3.6.0.10"

    init
    {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A `labelRes` of 0 means the label is not a string resource, so the raw non-localized
        // label is used instead.
        appName = if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else {
            context.getString(stringId)
        }
    }

    fun sendSupportEmail()
    {
        val subject = "User Support - " + appName + " - v" + version

        // Stays empty when neither Wi-Fi nor mobile data is reported as connected.
        var networkType = ""

        if (ConnectivityChecker.isWifiConnected(context))
            networkType = "WiFi"
        else if (ConnectivityChecker.isMobileDataConnected(context))
            networkType = "Mobile Data"

        // Reads the system locale, not any per-app override: the first entry of the locale list on
        // API 24 and up, and the single `locale` field below that.
        var language: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Resources.getSystem().configuration.locales[0].language
            }
            else
            {
                Resources.getSystem().configuration.locale.language
            }

        val body = StringBuilder().apply {
            // The six leading line breaks leave blank space above the diagnostic block for the
            // user's own message.
            append(System.getProperty("line.separator"))
            append(System.getProperty("line.separator"))
            append(System.getProperty("line.separator"))
            append(System.getProperty("line.separator"))
            append(System.getProperty("line.separator"))
            append(System.getProperty("line.separator"))
            append("App Name: ").append(appName)
            append(System.getProperty("line.separator"))
            append("App ID: ").append("mws.photography.ninecutsquaregrid.forinstagram")
            append(System.getProperty("line.separator"))
            append("App Version: ").append(version)
            append(System.getProperty("line.separator"))
            append("Device Model: ").append(Build.MODEL).append(" ")
            append(System.getProperty("line.separator"))
            append("OS Version: ").append("Android ").append(android.os.Build.VERSION.RELEASE)
                .append("(").append(Build.VERSION.SDK_INT).append(")")
            append(System.getProperty("line.separator"))
            append("Language: ").append(language)
            append(System.getProperty("line.separator"))
            append("Network: ").append(networkType)
        }

        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Recipient comes from the email string resource; subject and body are encoded so
            // that their spaces, line breaks and '&' stay in the text.
            data = Uri.parse("mailto:?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body.toString()) + "&to=" +
                    context.getString(R.string.email))
        }

        // The chooser lets the user pick a mail app, and "Send mail..." is its title.
        context.startActivity(Intent.createChooser(intent, "Send mail..."))
    }
}
