package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Runs LoadCallbackImpl.showLoadError for the bound activity; enabling goes through PanoEnableCropRunnable.
 */
public final class PanoLoadErrorRunnable implements Runnable {
    public final PanoActivity activity;

    public PanoLoadErrorRunnable(PanoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PanoActivity.LoadCallbackImpl.showLoadError(this.activity);
    }
}
