package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onSeventhActionClicked for the bound activity.
 */
public final class SeventhActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public SeventhActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onSeventhActionClicked(this.activity, view);
    }
}
