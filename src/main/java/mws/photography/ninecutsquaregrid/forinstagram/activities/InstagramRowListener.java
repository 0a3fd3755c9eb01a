/*
 * Forwards view clicks to SettingsActivity.onInstagramClicked with the captured activity and
 * clicked view; InstagramRowAltListener targets onInstagramAltClicked instead.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class InstagramRowListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public InstagramRowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onInstagramClicked(this.activity, view);
    }
}
