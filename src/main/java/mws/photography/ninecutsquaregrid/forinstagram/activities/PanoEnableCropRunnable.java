/*
 * Wraps the static PanoActivity.LoadCallbackImpl.enableCrop for one activity as a Runnable; the
 * call happens on whichever thread executes run.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Runs LoadCallbackImpl.enableCrop for the bound activity.
 */
public final class PanoEnableCropRunnable implements Runnable {
    public final PanoActivity activity;

    public PanoEnableCropRunnable(PanoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PanoActivity.LoadCallbackImpl.enableCrop(this.activity);
    }
}
