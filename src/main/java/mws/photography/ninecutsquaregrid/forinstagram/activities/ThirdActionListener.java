package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onThirdActionClicked for the bound activity.
 */
public final class ThirdActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public ThirdActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onThirdActionClicked(this.activity, view);
    }
}
