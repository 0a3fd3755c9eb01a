package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Goes to onDismissAltClicked, not onDismissClicked, in UpdateCheckCallbackAlt; one shared
 * INSTANCE because it holds no state.
 */
public final class DismissAltClickListener implements DialogInterface.OnClickListener {
    public static final DismissAltClickListener INSTANCE = new DismissAltClickListener();

    private DismissAltClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateCheckCallbackAlt.onDismissAltClicked(dialogInterface, i);
    }
}
