/*
 * Passes each click and its view to SettingsActivity.onUpdateCheckClicked with the settings
 * activity captured at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class UpdateCheckListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public UpdateCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onUpdateCheckClicked(activity, v);
    }
}
