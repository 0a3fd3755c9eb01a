/*
 * Sends each click and its view to SettingsActivity.onWebClicked for the settings activity this
 * listener holds.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class WebRowListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public WebRowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onWebClicked(this.activity, view);
    }
}
