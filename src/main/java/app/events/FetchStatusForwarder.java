/*
 * Turns a completed Play services Task with a Boolean result into a static call on
 * RemoteAdsConfig, so one shared listener object can be registered for fetch tasks.
 */
package app.events;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// Stateless singleton that passes completion results to RemoteAdsConfig.onFetchStatus
public final class FetchStatusForwarder implements OnCompleteListener<Boolean> {
    public static final FetchStatusForwarder INSTANCE = new FetchStatusForwarder();
    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private FetchStatusForwarder() {}
    @Override
    public final void onComplete(Task<Boolean> status) {
        RemoteAdsConfig.onFetchStatus(status);
    }
}
