/*
 * PhoneProgressCallback.onLoadStart posts this to the main looper, so the phone layout's progress
 * bar is shown on the UI thread whatever thread started the load.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls PhoneProgressCallback.showProgress for the captured activity when run.
 */
public final class ShowProgressAltRunnable implements Runnable {
    public final SquareActivity activity;

    public ShowProgressAltRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhoneProgressCallback.showProgress(activity);
    }
}
