package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onSocialTileTwoClicked for the captured activity.
 */
public final class SettingsActivityClickListenerQ implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsActivityClickListenerQ(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onSocialTileTwoClicked(activity, v);
    }
}
