/*
 * Same shape as HideProgressAltRunnable, but calls TabletProgressCallback.hideProgress for one
 * SquareActivity on the thread that executes run.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls TabletProgressCallback.hideProgress for the captured activity when run.
 */
public final class HideProgressRunnable implements Runnable {
    public final SquareActivity activity;

    public HideProgressRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TabletProgressCallback.hideProgress(activity);
    }
}
