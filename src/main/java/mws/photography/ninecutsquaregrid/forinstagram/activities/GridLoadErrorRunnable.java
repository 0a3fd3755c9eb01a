/*
 * Wraps GridLoadCallback.showLoadFailureToast for one activity as a Runnable; the call happens on
 * whichever thread executes run.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls GridActivity.LoadCallback.dismissLoading for the captured activity when run.
 */
public final class GridLoadErrorRunnable implements Runnable {
    /**
     * Referenced strongly while queued.
     */
    public final GridActivity activity;

    public GridLoadErrorRunnable(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GridLoadCallback.showLoadFailureToast(activity);
    }
}
