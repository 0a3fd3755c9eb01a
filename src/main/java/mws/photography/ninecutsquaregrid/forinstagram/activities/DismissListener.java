/*
 * Stateless dialog button handler that passes each click on to
 * UpdateCheckCallback.onDismissClicked.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    private DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the button index i go through exactly as the dialog supplied them.
        UpdateCheckCallback.onDismissClicked(dialogInterface, i);
    }
}
