/*
 * Sends a view click to SettingsActivity.onRatePopupClicked with the stored activity and the
 * clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class RatePopupListener implements View.OnClickListener {
    /**
     * This field is set once in the constructor and passed to the handler on every click.
     */
    public final SettingsActivity activity;

    public RatePopupListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onRatePopupClicked(this.activity, view);
    }
}
