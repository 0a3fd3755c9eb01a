package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onRemoveAdsClicked with the captured activity and clicked view.
 */
public final class MainActivityClickListenerB implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListenerB(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onRemoveAdsClicked(activity, v);
    }
}
