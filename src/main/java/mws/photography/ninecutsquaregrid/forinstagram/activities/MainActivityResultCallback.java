/*
 * Activity-result callback that holds a MainActivity and forwards each ActivityResult to the
 * static MainActivity.handleActivityResult, so that handler receives the activity instance
 * alongside the result.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MainActivityResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public MainActivityResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainActivity.handleActivityResult(activity, result);
    }
}
