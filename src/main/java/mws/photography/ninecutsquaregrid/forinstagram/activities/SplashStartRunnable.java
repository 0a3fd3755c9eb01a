/*
 * Runnable that calls SplashActivity.startNextScreen for the stored activity, on whichever thread
 * executes it.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

public final class SplashStartRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.startNextScreen(this.activity);
    }
}
