package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onEleventhActionClicked for the bound activity.
 */
public final class EleventhActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public EleventhActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onEleventhActionClicked(this.activity, view);
    }
}
