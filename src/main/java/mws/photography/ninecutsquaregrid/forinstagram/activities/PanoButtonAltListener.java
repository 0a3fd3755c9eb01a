/*
 * Holds one MainActivity and turns each view click into a static MainActivity.onPanoAltClicked
 * call with that activity and view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onPanoAltClicked for the bound activity.
 */
public final class PanoButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public PanoButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onPanoAltClicked(this.activity, view);
    }
}
