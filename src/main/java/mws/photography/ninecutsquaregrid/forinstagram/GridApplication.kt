package mws.photography.ninecutsquaregrid.forinstagram

import android.app.Application
import app.events.RemoteAdsConfig

/**
 * The app's Application: starts the remote ads config (defaults, then a fetch) once per process,
 * before any screen reads it.
 */
class GridApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        RemoteAdsConfig.initialize()
    }
}
