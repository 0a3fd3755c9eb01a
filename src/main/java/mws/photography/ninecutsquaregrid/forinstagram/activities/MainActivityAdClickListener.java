/*
 * Click listener that binds a MainActivity and one FirebaseAdModelItem, so each click calls
 * AdDisplayListener.onAdButtonClicked with that activity, that ad item and the clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

import mws.photography.ninecutsquaregrid.forinstagram.firebase.model.FirebaseAdModelItem;

public final class MainActivityAdClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FirebaseAdModelItem adItem;
    
    /**
     * Both fields are final, so the listener always reports the ad item it was built with.
     */
    public MainActivityAdClickListener(MainActivity activity, FirebaseAdModelItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View v) {
        AdDisplayListener.onAdButtonClicked(activity, adItem, v);
    }
}
