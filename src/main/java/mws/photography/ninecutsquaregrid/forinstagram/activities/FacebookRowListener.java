/*
 * Adapts a view click into a static SettingsActivity call, carrying the activity given at
 * construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onFacebookClicked for the captured activity.
 */
public final class FacebookRowListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public FacebookRowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed on as received, with no check.
        SettingsActivity.onFacebookClicked(activity, v);
    }
}
