/*
 * Wraps GridLoadCallback.enableCrop for one activity as a Runnable so it can be queued; run makes
 * the call on the current thread.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls GridActivity.LoadCallback.showLoading for the captured activity when run.
 */
public final class GridEnableCropRunnable implements Runnable {
    public final GridActivity activity;

    public GridEnableCropRunnable(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GridLoadCallback.enableCrop(activity);
    }
}
