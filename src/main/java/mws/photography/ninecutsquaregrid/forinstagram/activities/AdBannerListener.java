/*
 * Forwards a view click to AdDisplayListener.onAdBannerClicked, along with the activity and ad
 * item captured when the listener was built.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

import mws.photography.ninecutsquaregrid.forinstagram.firebase.model.FirebaseAdModelItem;

public final class AdBannerListener implements View.OnClickListener {
    /**
     * Both references are fixed at construction, so a listener always reports the same ad item for
     * whichever view it is attached to.
     */
    public final MainActivity activity;
    public final FirebaseAdModelItem ad;

    public AdBannerListener(MainActivity activity, FirebaseAdModelItem ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        AdDisplayListener.onAdBannerClicked(this.activity, this.ad, view);
    }
}
