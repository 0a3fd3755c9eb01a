package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls SquareActivity.ProgressCallback.showProgress for the captured activity when run.
 */
public final class SquareActivityRunnableF implements Runnable {
    public final SquareActivity activity;

    public SquareActivityRunnableF(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SquareActivity.ProgressCallback.showProgress(activity);
    }
}
