/*
 * Launcher screen: it shows activity_splash, and one second later it starts MainActivity and
 * finishes itself.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import mws.photography.ninecutsquaregrid.forinstagram.R

/**
 * The launcher screen: shows the app's name for a moment, then hands over to MainActivity.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The runnable holds this activity and fires on the main looper after SPLASH_DELAY_MS,
        // even if the user has already left the screen.
        Handler(Looper.getMainLooper()).postDelayed(SplashStartRunnable(this), SPLASH_DELAY_MS)
    }

    companion object {
        private const val SPLASH_DELAY_MS = 1000L

        @JvmStatic
        fun startNextScreen(activity: SplashActivity) {
            // If the splash was closed before the delay ended, MainActivity is not started.
            if (activity.isFinishing) return
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // Finishing takes the splash off the back stack, so Back from MainActivity does not
            // return here.
            activity.finish()
        }
    }
}
