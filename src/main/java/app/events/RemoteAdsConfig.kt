package app.events

import android.annotation.SuppressLint
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig

@SuppressLint("StaticFieldLeak")
object RemoteAdsConfig {

    /**
     * This boolean field 'success' is used to track the success status (true/false) of the remote config fetch.
     * Its initialized to false.
     */

    private var success:Boolean = false
        get() = field
        @JvmName("storeSuccess") set(value){
            field = value
        }

    /**
     * A map containing key-value pairs for default settings of remote ads.
     * The primary use case for this map is to store default remote ads settings (if none are provided initially)
     */
    private val defaults = hashMapOf<String,Any>(
        "remote_ads" to ""
    )


    /**
     * This late initialized, FirebaseRemoteConfig variable is used to store remote settings to control the behavior
     * of ads within the app.
     */

    private lateinit var remoteConfig : FirebaseRemoteConfig

    /**
     * This function initializes RemoteConfig component by setting default ad settings and
     * fetching remote settings asynchronously. The function returns the FirebaseRemoteConfig object.
     */

    private fun createRemoteConfig():FirebaseRemoteConfig{

        val config = Firebase.remoteConfig.apply {

            setDefaultsAsync(defaults)

            // This completes asynchronously, so success stays false right after initialize() until
            // this listener stores the outcome.
            fetchAndActivate().addOnCompleteListener(FetchStatusForwarder.INSTANCE)

        }

        return config

    }

    /**
     * This function determines whether a remote ads configuration update was successful & updates the Success variable accordingly.
     */

    @JvmStatic fun onFetchStatus( value : Task<Boolean> ){

        setSuccess(value.isSuccessful)

    }

    /**
     * This function retrieves the remote ads configuration & returns it as a string.
     */

    fun getRemoteAds() : String {
        
        // Throws UninitializedPropertyAccessException if initialize() has not run yet, since
        // remoteConfig is lateinit.
        val values = remoteConfig.getString("remote_ads")

        return values
    }

    /**
     * This function fetches and activates the remote configuration again and
     * reports to the given listener whether that succeeded.
     */
    fun addFetchListener( value : OnFetchCompleteListener ){

        // Each call starts a new fetch, and its outcome overwrites the shared success flag read by
        // isSuccess(). It throws if initialize() has not run.
        remoteConfig.fetchAndActivate().addOnCompleteListener(HandlerForwarder(value))

    }

    fun initialize(){
        // Calling this again reapplies the defaults and starts another fetch.
        this.remoteConfig = createRemoteConfig()
    }

    fun isSuccess():Boolean{
        return this.success
    }

    fun setSuccess( value:Boolean ):Unit{
        this.success = value
    }

    /**
     * The listener always receives the value just stored, so it matches isSuccess() at callback
     * time.
     */
    @JvmStatic fun forwardFetchResult( value: OnFetchCompleteListener , result: Task<Boolean>):Unit {
        if (result.isSuccessful) {
            setSuccess(true)
            value.onComplete(this.isSuccess())
        }
        else {
            setSuccess(false)
            value.onComplete(this.isSuccess())
        }
    }

    /**
     * This interface is used to fetch data asynchronously , specifically telling us whether or not an operation
     * succeeded (either true or false).
     */
    interface OnFetchCompleteListener{

        fun onComplete(success:Boolean):Unit

    }

}
