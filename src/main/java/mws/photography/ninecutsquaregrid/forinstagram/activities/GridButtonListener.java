package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Passes the clicked view to MainActivity.onGridClicked so the handler can tell which view
 * fired.
 */
public final class GridButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public GridButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onGridClicked(this.activity, view);
    }
}
