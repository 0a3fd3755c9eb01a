package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.openGridInstructionsAlt with the captured activity and
 * clicked view.
 */
public final class SettingsActivityClickListenerZ implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsActivityClickListenerZ(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.openGridInstructionsAlt(activity, v);
    }
}
