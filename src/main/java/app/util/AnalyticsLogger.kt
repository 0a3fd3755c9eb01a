package app.util

import android.content.Context
import android.util.Log

/** Analytics has no served library here: each event is written to the log. */
object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"

    @JvmStatic
    fun logEvent(context: Context, name: String = context.javaClass.simpleName) = Log.i(TAG, "event $name")

    @JvmStatic
    fun logScreen(context: Context, name: String) = Log.i(TAG, "screen $name")

    @JvmStatic
    fun logCount(context: Context, count: String) = Log.i(TAG, "panorama count $count")

    @JvmStatic
    fun logGridSize(context: Context, size: String) = Log.i(TAG, "grid size $size")
}
