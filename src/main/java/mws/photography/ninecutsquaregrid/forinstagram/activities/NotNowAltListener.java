package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Goes to onNotNowClicked, not onDismissClicked, in UpdateCheckCallbackAlt; one shared
 * INSTANCE because it holds no state.
 */
public final class NotNowAltListener implements DialogInterface.OnClickListener {
    public static final NotNowAltListener INSTANCE = new NotNowAltListener();

    private NotNowAltListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateCheckCallbackAlt.onNotNowClicked(dialogInterface, i);
    }
}
