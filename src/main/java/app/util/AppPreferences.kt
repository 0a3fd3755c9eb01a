package app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings and counters, in the shared preferences file named by getPrefsName().
 * The launch counter shares its key with RatingDialog, whose "Later" resets it.
 */
class AppPreferences private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** "JPG" or "PNG", the format of every gallery save. */
    var outputFileFormat: String?
        get() = prefs.getString(KEY_OUTPUT_FORMAT, "JPG")
        set(value) = prefs.edit().putString(KEY_OUTPUT_FORMAT, value).apply()

    var isRemoveAds: Boolean
        get() = prefs.getBoolean(KEY_REMOVE_ADS, false)
        set(value) = prefs.edit().putBoolean(KEY_REMOVE_ADS, value).apply()

    /** The last remote_ads JSON fetched, "" until one arrives. */
    var firebaseAdsJson: String?
        get() = prefs.getString(KEY_ADS_JSON, "")
        set(value) = prefs.edit().putString(KEY_ADS_JSON, value).apply()

    var lowInternet: Boolean
        get() = prefs.getBoolean(KEY_LOW_INTERNET, false)
        set(value) = prefs.edit().putBoolean(KEY_LOW_INTERNET, value).apply()

    var firstTimeAppOpen: Boolean
        get() = prefs.getBoolean(KEY_FIRST_OPEN, true)
        set(value) = prefs.edit().putBoolean(KEY_FIRST_OPEN, value).apply()

    /** The follow button shows until the user picks "Never" in the follow dialog. */
    val isFollowButtonVisible: Boolean
        get() = firstTimeAppOpen

    /** The screen code MainActivity opens after the picker, or null before the first choice. */
    var activityToStart: Int?
        get() = if (prefs.contains(KEY_ACTIVITY)) prefs.getInt(KEY_ACTIVITY, 0) else null
        set(value) = prefs.edit().putInt(KEY_ACTIVITY, value ?: 0).apply()

    /** Launches counted since the last rate prompt. */
    var noOfAccess: Int
        get() = prefs.getInt(KEY_ACCESS, 0)
        set(value) = prefs.edit().putInt(KEY_ACCESS, value).apply()

    companion object {
        private const val PREFS_NAME = "mws.photography.ninecutsquaregrid.forinstagram"
        private const val KEY_OUTPUT_FORMAT = "outputFileFormat"
        private const val KEY_REMOVE_ADS = "removeAds"
        private const val KEY_ADS_JSON = "firebaseAdsJson"
        private const val KEY_LOW_INTERNET = "lowInternet"
        private const val KEY_FIRST_OPEN = "firstTimeAppOpen"
        private const val KEY_ACTIVITY = "activityToStart"
        private const val KEY_ACCESS = "numOfAccess"

        @JvmStatic
        fun getInstance(context: Context): AppPreferences? = AppPreferences(context)

        @JvmStatic
        fun getPrefsName(): String = PREFS_NAME
    }
}
