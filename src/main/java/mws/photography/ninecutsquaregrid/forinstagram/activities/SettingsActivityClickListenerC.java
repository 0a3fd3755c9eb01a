package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onSocialTileSevenClicked with the captured activity and
 * clicked view.
 */
public final class SettingsActivityClickListenerC implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsActivityClickListenerC(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onSocialTileSevenClicked(activity, v);
    }
}
