package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onSecondActionClicked for the activity held in the final field.
 */
public final class SecondActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public SecondActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onSecondActionClicked(this.activity, view);
    }
}
