package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls SquareActivity.ProgressBindingCallback.hideProgressFor for the captured activity when run.
 */
public final class SquareActivityRunnableE implements Runnable {
    public final SquareActivity activity;

    public SquareActivityRunnableE(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SquareActivity.ProgressBindingCallback.hideProgressFor(activity);
    }
}
