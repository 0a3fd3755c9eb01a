package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onSettingsClicked with the captured activity and clicked view.
 */
public final class MainActivityClickListenerE implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListenerE(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onSettingsClicked(activity, v);
    }
}
