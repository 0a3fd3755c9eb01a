package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the permission request click to SettingsActivity for the bound activity.
 */
public final class PermissionRequestListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public PermissionRequestListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onPermissionRequestClicked(this.activity, view);
    }
}
