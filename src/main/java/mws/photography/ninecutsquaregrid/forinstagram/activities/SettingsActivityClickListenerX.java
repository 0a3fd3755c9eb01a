package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onPermissionRequestClicked with the captured activity and
 * clicked view.
 */
public final class SettingsActivityClickListenerX implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsActivityClickListenerX(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onPermissionRequestClicked(activity, v);
    }
}
