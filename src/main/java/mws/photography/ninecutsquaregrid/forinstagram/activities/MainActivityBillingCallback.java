package mws.photography.ninecutsquaregrid.forinstagram.activities;

import app.util.AppPreferences;

/**
 * Pairs an activity with its AppPreferences, so handleBillingSetup receives both when the task
 * arrives.
 */
public final class MainActivityBillingCallback implements o5.a_2 {
    public final MainActivity activity;
    public final AppPreferences callback;

    public MainActivityBillingCallback(MainActivity activity, AppPreferences callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void a(o5.d_2 task) {
        // The task object is passed through untouched along with both captured references.
        MainActivity.handleBillingSetup(activity, callback, task);
    }
}
