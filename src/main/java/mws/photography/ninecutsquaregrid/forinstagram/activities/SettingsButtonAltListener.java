package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onSettingsAltClicked with the captured activity and clicked view.
 */
public final class SettingsButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onSettingsAltClicked(activity, v);
    }
}
