/*
 * Forwards a click to SettingsActivity.onUpdateCheckAltClicked with the stored activity and the
 * clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class UpdateCheckAltListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public UpdateCheckAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The static call gets the activity captured at construction, not the view's own context.
        SettingsActivity.onUpdateCheckAltClicked(this.activity, view);
    }
}
