package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls ProgressBindingCallback.showProgress for the captured activity when run.
 */
public final class SquareActivityRunnableD implements Runnable {
    public final SquareActivity activity;

    public SquareActivityRunnableD(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProgressBindingCallback.showProgress(activity);
    }
}
