/*
 * Holds one SettingsActivity and turns each click into a static handler call, so the handling
 * itself stays in the activity class.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the tap to SettingsActivity.onInternetCheckClicked for the bound activity.
 */
public final class InternetCheckListener implements View.OnClickListener {
    /**
     * Fixed at construction.
     */
    public final SettingsActivity activity;

    public InternetCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onInternetCheckClicked(this.activity, view);
    }
}
