/*
 * TabletProgressCallback.onLoadStart posts this; the progress bar it shows lives in bindingTab,
 * which SquareActivity inflates only for large screens.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls TabletProgressCallback.showProgress for the captured activity when run.
 */
public final class ShowProgressRunnable implements Runnable {
    public final SquareActivity activity;

    public ShowProgressRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TabletProgressCallback.showProgress(activity);
    }
}
