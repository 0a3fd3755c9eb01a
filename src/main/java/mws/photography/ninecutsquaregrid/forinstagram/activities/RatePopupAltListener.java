/*
 * Hands each click and its view to SettingsActivity.onRatePopupClicked, together with the settings
 * activity this listener was built with.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class RatePopupAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public RatePopupAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onRatePopupClicked(activity, v);
    }
}
