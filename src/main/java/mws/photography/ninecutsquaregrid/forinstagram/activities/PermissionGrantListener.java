package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onGrantPermissionClicked, with the dialog and button
 * index unchanged.
 */
public final class PermissionGrantListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public PermissionGrantListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onGrantPermissionClicked(activity, dialog, which);
    }
}
