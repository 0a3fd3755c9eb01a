/*
 * Routes dialog button presses to MainActivity.onFollowConfirmed with the captured activity, the
 * dialog and the button index unchanged; FollowConfirmAltListener goes to onFollowConfirmedAlt
 * instead.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

public final class FollowConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FollowConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.onFollowConfirmed(this.activity, dialogInterface, i);
    }
}
