/*
 * Carries a MainActivity into a click listener, so a tap reaches the static onRateClicked together
 * with that activity and the tapped view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onRateClicked for the bound activity.
 */
public final class RateButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onRateClicked(this.activity, view);
    }
}
