package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onFifthActionClicked for the bound activity.
 */
public final class FifthActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public FifthActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onFifthActionClicked(this.activity, view);
    }
}
