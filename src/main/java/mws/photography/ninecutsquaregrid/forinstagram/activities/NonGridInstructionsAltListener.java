/*
 * Forwards a click to SettingsActivity.openNonGridInstructionsAlt with the clicked view and the
 * activity captured at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class NonGridInstructionsAltListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public NonGridInstructionsAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The static call gets the stored activity explicitly as its first argument.
        SettingsActivity.openNonGridInstructionsAlt(this.activity, view);
    }
}
