package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onFollowNeverAltClicked, with the dialog and button
 * index unchanged.
 */
public final class FollowNeverAltListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FollowNeverAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onFollowNeverAltClicked(activity, dialog, which);
    }
}
