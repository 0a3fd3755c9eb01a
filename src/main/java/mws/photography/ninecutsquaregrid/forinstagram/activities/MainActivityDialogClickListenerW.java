package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onUpdateDialogClicked, with the dialog and button
 * index unchanged.
 */
public final class MainActivityDialogClickListenerW implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainActivityDialogClickListenerW(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onUpdateDialogClicked(activity, dialog, which);
    }
}
