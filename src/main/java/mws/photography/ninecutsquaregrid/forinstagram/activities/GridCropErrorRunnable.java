/*
 * Defers GridCropCallback.showFailureToast for one activity until run; it switches no thread, so
 * whoever executes run picks the thread.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls GridActivity.CropCallback.dismissProgress for the captured activity when run.
 */
public final class GridCropErrorRunnable implements Runnable {
    public final GridActivity activity;

    public GridCropErrorRunnable(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GridCropCallback.showFailureToast(activity);
    }
}
