package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onFollowAltClicked with the captured activity and clicked view.
 */
public final class FollowButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public FollowButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onFollowAltClicked(activity, v);
    }
}
