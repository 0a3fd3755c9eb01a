package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onShareClicked with the captured activity and clicked view.
 */
public final class MainActivityClickListenerC implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListenerC(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onShareClicked(activity, v);
    }
}
