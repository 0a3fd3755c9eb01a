package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onEighthActionClicked for the bound activity.
 */
public final class EighthActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public EighthActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onEighthActionClicked(this.activity, view);
    }
}
