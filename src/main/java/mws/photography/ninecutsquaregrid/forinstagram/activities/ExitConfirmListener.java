/*
 * Routes dialog button presses to MainActivity.onExitDialogClicked, passing the activity captured
 * at construction along with the dialog and button index unchanged.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onExitDialogClicked(activity, dialog, which);
    }
}
