package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Routes dialog button presses to MainActivity.onConfirmDialogClicked, with the dialog and button
 * index unchanged.
 */
public final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainActivityDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onConfirmDialogClicked(activity, dialog, which);
    }
}
