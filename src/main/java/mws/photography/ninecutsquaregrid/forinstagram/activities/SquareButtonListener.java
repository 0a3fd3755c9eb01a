/*
 * Carries a MainActivity into a click listener so a tap reaches the static onSquareClicked with
 * that activity and the clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onSquareClicked for the bound activity.
 */
public final class SquareButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public SquareButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onSquareClicked(this.activity, view);
    }
}
