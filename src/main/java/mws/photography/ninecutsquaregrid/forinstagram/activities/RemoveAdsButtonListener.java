/*
 * Passes a view's click to the static onRemoveAdsClicked, supplying the MainActivity given at
 * construction, because a static handler has no activity of its own.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onRemoveAdsClicked for the bound activity.
 */
public final class RemoveAdsButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public RemoveAdsButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onRemoveAdsClicked(this.activity, view);
    }
}
