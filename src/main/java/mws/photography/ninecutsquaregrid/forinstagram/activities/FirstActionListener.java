package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Passes the clicked view to MainActivity.onFirstActionClicked so the handler can tell which view
 * fired.
 */
public final class FirstActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public FirstActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onFirstActionClicked(this.activity, view);
    }
}
