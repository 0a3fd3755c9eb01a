/*
 * Shared, stateless dialog listener that sends a button press to
 * UpdateCheckCallback.onNotNowClicked with the dialog and button index.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

public final class NotNowListener implements DialogInterface.OnClickListener {
    /**
     * One instance serves all dialogs because the listener has no fields, and the private
     * constructor prevents creating others.
     */
    public static final NotNowListener INSTANCE = new NotNowListener();

    private NotNowListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateCheckCallback.onNotNowClicked(dialogInterface, i);
    }
}
