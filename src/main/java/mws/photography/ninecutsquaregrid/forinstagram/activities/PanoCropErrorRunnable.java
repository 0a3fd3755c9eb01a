package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Runs CropCallbackImpl.showCropError for the bound activity on whichever thread runs it.
 */
public final class PanoCropErrorRunnable implements Runnable {
    public final PanoActivity activity;

    public PanoCropErrorRunnable(PanoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PanoActivity.CropCallbackImpl.showCropError(this.activity);
    }
}
