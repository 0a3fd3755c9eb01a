package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls BindingProgressCallback.showProgress for the captured activity when run.
 */
public final class SquareActivityRunnableF implements Runnable {
    public final SquareActivity activity;

    public SquareActivityRunnableF(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BindingProgressCallback.showProgress(activity);
    }
}
