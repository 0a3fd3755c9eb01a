/*
 * Ties a MainActivity to a view click, so the click reaches the static onRateAltClicked with the
 * activity captured at construction and the clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onRateAltClicked for the bound activity.
 */
public final class RateButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onRateAltClicked(this.activity, view);
    }
}
