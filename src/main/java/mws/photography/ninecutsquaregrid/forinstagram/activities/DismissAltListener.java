/*
 * Stateless dialog button handler that forwards each click, with its dialog and button index, to
 * UpdateCheckCallbackAlt.onDismissClicked.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

public final class DismissAltListener implements DialogInterface.OnClickListener {
    public static final DismissAltListener INSTANCE = new DismissAltListener();

    /**
     * The constructor is private so INSTANCE stays the single shared object, which works because
     * the class holds no per-dialog state.
     */
    private DismissAltListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateCheckCallbackAlt.onDismissClicked(dialogInterface, i);
    }
}
