package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onNinthActionClicked for the bound activity.
 */
public final class NinthActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public NinthActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onNinthActionClicked(this.activity, view);
    }
}
