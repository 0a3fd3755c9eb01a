package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onPanoClicked for the activity held in the final field.
 */
public final class PanoButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public PanoButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onPanoClicked(this.activity, view);
    }
}
