package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onFollowNeverClicked, with the dialog and button
 * index unchanged.
 */
public final class FollowNeverListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FollowNeverListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onFollowNeverClicked(activity, dialog, which);
    }
}
