/*
 * Forwards view clicks to SettingsActivity.openNonGridInstructions, passing the activity captured
 * at construction and the clicked view, both unchanged.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class NonGridInstructionsListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public NonGridInstructionsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.openNonGridInstructions(activity, v);
    }
}
