package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onMiscellaneousTappedAlt with the captured activity and
 * clicked view.
 */
public final class SettingsActivityClickListenerU implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsActivityClickListenerU(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onMiscellaneousTappedAlt(activity, v);
    }
}
