package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls GridActivity.CropCallback.dismissProgress for the captured activity when run.
 */
public final class GridActivityRunnable implements Runnable {
    public final GridActivity activity;

    public GridActivityRunnable(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GridCropCallback.showFailureToast(activity);
    }
}
