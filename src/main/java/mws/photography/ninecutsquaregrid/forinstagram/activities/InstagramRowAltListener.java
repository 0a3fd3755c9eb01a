/*
 * Forwards view clicks to SettingsActivity.onInstagramAltClicked, not onInstagramClicked, with the
 * activity captured at construction and the clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class InstagramRowAltListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public InstagramRowAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onInstagramAltClicked(this.activity, view);
    }
}
