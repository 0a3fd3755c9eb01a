package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onFourthActionClicked for the bound activity.
 */
public final class FourthActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public FourthActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onFourthActionClicked(this.activity, view);
    }
}
