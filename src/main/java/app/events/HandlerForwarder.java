package app.events;

import tasks.CompletionListener;
import tasks.TaskResult;

/**
 * Binds one fetch handler to a task; results reach it through RemoteAdsConfig.forwardFetchResult,
 * not directly.
 */
public final class HandlerForwarder implements CompletionListener {
    public final RemoteAdsConfig.OnFetchCompleteListener handler;

    public HandlerForwarder(RemoteAdsConfig.OnFetchCompleteListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete(TaskResult status) {
        RemoteAdsConfig.forwardFetchResult(handler, status);
    }
}
