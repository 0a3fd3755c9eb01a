package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Runs PanoCleaner.refreshPano for the bound activity; resetting goes through PanoResetRunnable.
 */
public final class PanoRefreshRunnable implements Runnable {
    public final PanoActivity activity;

    public PanoRefreshRunnable(PanoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PanoActivity.LoadCallbackImpl.showLoadError(this.activity);
    }
}
