package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onNeutralDialogClicked, with the dialog and button
 * index unchanged.
 */
public final class MainActivityDialogClickListenerZ implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainActivityDialogClickListenerZ(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onNeutralDialogClicked(activity, dialog, which);
    }
}
