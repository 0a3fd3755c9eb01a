/*
 * Forwards view clicks to SettingsActivity.openGridInstructionsAlt, passing the activity captured
 * at construction and the clicked view, both unchanged.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class OpenGridInstructionsAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public OpenGridInstructionsAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.openGridInstructionsAlt(activity, v);
    }
}
