package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onRatePopupClicked with the captured activity and clicked
 * view.
 */
public final class SettingsActivityClickListenerB implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsActivityClickListenerB(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onRatePopupClicked(activity, v);
    }
}
