/*
 * Forwards a click to SettingsActivity.openGridInstructions with the clicked view and the activity
 * given to the constructor.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class OpenGridInstructionsListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenGridInstructionsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The static call gets the activity as an argument, not as its receiver.
        SettingsActivity.openGridInstructions(this.activity, view);
    }
}
