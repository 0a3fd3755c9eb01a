package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls GridActivity.LoadCallback.showLoading for the captured activity when run.
 */
public final class GridActivityRunnableE implements Runnable {
    public final GridActivity activity;

    public GridActivityRunnableE(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GridLoadCallback.enableCrop(activity);
    }
}
