/*
 * Wraps PhoneProgressCallback.hideProgress for one SquareActivity as a Runnable; the call runs on
 * the thread that executes run.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls PhoneProgressCallback.hideProgress for the captured activity when run.
 */
public final class HideProgressAltRunnable implements Runnable {
    public final SquareActivity activity;

    public HideProgressAltRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhoneProgressCallback.hideProgress(activity);
    }
}
