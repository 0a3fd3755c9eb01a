/*
 * Opens the app's social pages, website and video channel through ACTION_VIEW intents. Where a
 * platform app is installed and enabled, the link or intent targets it; otherwise a web URL or an
 * unrestricted intent is used. Package lookup failures are logged to Crashlytics, and a fallback
 * intent is sent when the first one finds no activity.
 */
package app.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import mws.photography.ninecutsquaregrid.forinstagram.R

internal class SocialLinks(private val context: Context)
{
    // Functions
    fun openFacebook()
    {
        val facebookPackageName = "com.facebook.katana"

        val hasApplication = isPackageInstalled(context, facebookPackageName)

        try
        {
            if (hasApplication)
            {
                val intent = Intent(Intent.ACTION_VIEW)
                // The URL comes from the `facebookUrl` getter, which picks the link form from the
                // app's install and enabled state.
                intent.data = Uri.parse(facebookUrl)
                context.startActivity(intent)
            }
            else
            {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(facebookUrl)
                context.startActivity(intent)
            }

        }
        catch (e: ActivityNotFoundException)
        {
            // The fallback is a fixed web page, and its own `startActivity` is not wrapped in any
            // try block.
            e.printStackTrace()
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"))
            )
        }
    }

    /**
     * Yields the page-id string when the Facebook app is installed and enabled, and the plain page
     * URL when it is disabled or missing; a missing app is recorded in Crashlytics.
     */
    val facebookUrl: String
        get() {
            val packageManager = context.packageManager
            var facebookUrl: String
            try
            {
                val info = packageManager.getApplicationInfo(
                    "com.facebook.katana", 0
                )

                facebookUrl = if (info.enabled)
                {
                    context.getString(R.string.facebook_page_url_id)
                }
                else
                {
                    context.getString(R.string.facebook_page_url)
                }

            }
            catch (e: PackageManager.NameNotFoundException)
            {
                FirebaseCrashlytics.getInstance().recordException(e)
                facebookUrl = context.getString(R.string.facebook_page_url)
            }

            return facebookUrl
        }

    fun openInstagram()
    {
        val uri = Uri.parse("http://instagram.com/_u/" +
                context.getString(R.string.insta_user_name))

        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)

        // Pinning the package makes `startActivity` throw ActivityNotFoundException when Instagram
        // is absent, which sends the user to the profile URL without a package.
        instagramIntent.`package` = "com.instagram.android"

        try
        {
            context.startActivity(instagramIntent)
        }
        catch (e: ActivityNotFoundException)
        {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" +
                        context.getString(R.string.insta_user_name))))
        }
    }

    /**
     * Returns true only when `getPackageInfo` finds the package; a null name throws from `!!`,
     * which is not caught here.
     */
    fun isPackageInstalled(context: Context, packageName: String?) : Boolean
    {
        val pm = context.packageManager

        return try
        {
            pm.getPackageInfo(packageName!!, PackageManager.GET_META_DATA)
            true

        }
        catch (e: PackageManager.NameNotFoundException)
        {
            false
        }
    }

    fun openBrowser()
    {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.web_url)))
        context.startActivity(intent)
    }

    fun openYouTube()
    {
        try
        {
            val packageManager = context.packageManager
            val info = packageManager.getApplicationInfo(
                "com.google.android.youtube", 0
            )
            // An enabled app gets an intent pinned to its package; a disabled one gets an unpinned
            // intent that any handler can take.
            if (info.enabled)
            {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.youtube_url)))
                intent.`package` = "com.google.android.youtube"
                context.startActivity(intent)
            }
            else
            {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.youtube_url)))
                context.startActivity(intent)
            }

        }
        catch (e: java.lang.Exception)
        {
            FirebaseCrashlytics.getInstance().recordException(e)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.youtube_url)))
            context.startActivity(intent)
        }

    }
}
