/*
 * Forwards a view click to MainActivity.onAdItemClicked, passing the activity and ad item captured
 * at construction plus the clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

import mws.photography.ninecutsquaregrid.forinstagram.firebase.model.FirebaseAdModelItem;

public final class AdItemListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FirebaseAdModelItem ad;

    public AdItemListener(MainActivity activity, FirebaseAdModelItem ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        // This is a static call, so the stored activity is passed as an argument rather than used
        // as the receiver.
        MainActivity.onAdItemClicked(this.activity, this.ad, view);
    }
}
