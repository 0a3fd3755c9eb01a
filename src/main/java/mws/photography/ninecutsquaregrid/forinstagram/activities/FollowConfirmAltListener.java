package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onFollowConfirmedAlt, with the dialog and button
 * index unchanged.
 */
public final class FollowConfirmAltListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FollowConfirmAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onFollowConfirmedAlt(activity, dialog, which);
    }
}
