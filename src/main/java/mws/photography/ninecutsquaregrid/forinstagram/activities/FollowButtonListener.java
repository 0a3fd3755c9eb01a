/*
 * Turns a view click into a static MainActivity call that receives the activity captured when the
 * listener was made.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onFollowClicked for the bound activity.
 */
public final class FollowButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public FollowButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Passes the view on unchanged.
        MainActivity.onFollowClicked(this.activity, view);
    }
}
