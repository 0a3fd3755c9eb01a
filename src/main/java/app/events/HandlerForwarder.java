/*
 * Binds one caller-supplied OnFetchCompleteListener to a Task completion, so that
 * RemoteAdsConfig.forwardFetchResult receives both that listener and the finished Boolean task.
 */
package app.events;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class HandlerForwarder implements OnCompleteListener<Boolean> {
    /**
     * Final and set once, so each listener needs its own forwarder.
     */
    public final RemoteAdsConfig.OnFetchCompleteListener handler;

    public HandlerForwarder(RemoteAdsConfig.OnFetchCompleteListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete(Task<Boolean> status) {
        // Passes the Task itself rather than its result, because calling getResult on a failed
        // task throws.
        RemoteAdsConfig.forwardFetchResult(handler, status);
    }
}
