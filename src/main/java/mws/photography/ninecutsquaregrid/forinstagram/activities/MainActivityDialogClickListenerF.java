package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onCancelDialogClicked, with the dialog and button
 * index unchanged.
 */
public final class MainActivityDialogClickListenerF implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainActivityDialogClickListenerF(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onCancelDialogClicked(activity, dialog, which);
    }
}
