package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to MainActivity.onShareAltClicked with the captured activity and clicked view.
 */
public final class ShareButtonAltListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareButtonAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.onShareAltClicked(activity, v);
    }
}
