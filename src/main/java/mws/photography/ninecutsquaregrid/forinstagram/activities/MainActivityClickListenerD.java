package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onFollowClicked with the captured activity and clicked view.
 */
public final class MainActivityClickListenerD implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListenerD(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onFollowClicked(activity, v);
    }
}
