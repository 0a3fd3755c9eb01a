package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onSixthActionClicked for the bound activity.
 */
public final class SixthActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public SixthActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onSixthActionClicked(this.activity, view);
    }
}
