package app.events;

import tasks.CompletionListener;
import tasks.TaskResult;

// Stateless singleton that passes completion results to RemoteAdsConfig.onFetchStatus
public final class NoOpForwarder implements CompletionListener {
    /**
     * One shared instance is enough since it holds no state; the private constructor blocks
     * others.
     */
    public static final NoOpForwarder INSTANCE = new NoOpForwarder();
    private NoOpForwarder() {}
    @Override
    public final void onComplete(TaskResult status) {
        RemoteAdsConfig.onFetchStatus(status);
    }
}
