package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onTenthActionClicked for the bound activity.
 */
public final class TenthActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public TenthActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onTenthActionClicked(this.activity, view);
    }
}
