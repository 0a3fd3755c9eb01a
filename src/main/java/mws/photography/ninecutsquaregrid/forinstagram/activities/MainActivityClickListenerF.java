package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onGridClicked with the captured activity and clicked view.
 */
public final class MainActivityClickListenerF implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListenerF(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onGridClicked(activity, v);
    }
}
