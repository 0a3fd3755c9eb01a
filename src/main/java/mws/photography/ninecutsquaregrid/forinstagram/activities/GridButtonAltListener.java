package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onGridAltClicked with the captured activity and clicked view.
 */
public final class GridButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public GridButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onGridAltClicked(activity, v);
    }
}
