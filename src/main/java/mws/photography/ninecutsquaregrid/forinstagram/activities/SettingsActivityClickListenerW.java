package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onPermissionRequestAltClicked with the captured activity and
 * clicked view.
 */
public final class SettingsActivityClickListenerW implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsActivityClickListenerW(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onPermissionRequestAltClicked(activity, v);
    }
}
