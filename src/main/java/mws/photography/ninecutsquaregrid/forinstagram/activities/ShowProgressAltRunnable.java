package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls BindingProgressCallback.showProgress for the captured activity when run.
 */
public final class ShowProgressAltRunnable implements Runnable {
    public final SquareActivity activity;

    public ShowProgressAltRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BindingProgressCallback.showProgress(activity);
    }
}
