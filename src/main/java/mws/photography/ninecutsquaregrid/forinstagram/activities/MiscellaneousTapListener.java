package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the tap to SettingsActivity.onMiscellaneousTapped for the bound activity.
 */
public final class MiscellaneousTapListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public MiscellaneousTapListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onMiscellaneousTapped(this.activity, view);
    }
}
