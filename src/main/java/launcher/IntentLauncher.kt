package launcher

import android.app.Activity
import android.content.Intent

/** Moves on to the next screen; a null intent means there is none to open. */
object IntentLauncher {
    @JvmStatic
    fun launch(activity: Activity, intent: Intent?) {
        if (intent != null) activity.startActivity(intent)
    }
}
