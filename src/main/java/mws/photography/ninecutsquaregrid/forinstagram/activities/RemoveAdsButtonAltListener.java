package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onRemoveAdsAltClicked with the captured activity and clicked view.
 */
public final class RemoveAdsButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public RemoveAdsButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onRemoveAdsAltClicked(activity, v);
    }
}
