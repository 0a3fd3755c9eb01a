package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Runs PanoCleaner.refreshPano for the bound activity; resetting goes through PanoEnableCropRunnable.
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
