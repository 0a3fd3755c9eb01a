/*
 * Completion listener for a Play in-app review ReviewInfo task that passes the finished task,
 * together with the captured MainActivity and AppPreferences, to the static
 * MainActivity.handleBillingSetup.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import app.util.AppPreferences;

public final class MainActivityBillingCallback implements com.google.android.gms.tasks.OnCompleteListener<com.google.android.play.core.review.ReviewInfo> {
    public final MainActivity activity;
    public final AppPreferences callback;

    public MainActivityBillingCallback(MainActivity activity, AppPreferences callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<com.google.android.play.core.review.ReviewInfo> task) {
        // The task is forwarded whether it succeeded or failed, so any check of its outcome
        // happens inside handleBillingSetup.
        MainActivity.handleBillingSetup(activity, callback, task);
    }
}
