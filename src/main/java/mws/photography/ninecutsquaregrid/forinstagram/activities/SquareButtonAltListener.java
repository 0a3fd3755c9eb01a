/*
 * Hands a view click to the static onSquareAltClicked, passing along the MainActivity this
 * listener was constructed with and the view that was clicked.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onSquareAltClicked for the bound activity.
 */
public final class SquareButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public SquareButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onSquareAltClicked(this.activity, view);
    }
}
