package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Stateless shared INSTANCE. Presses go to MainActivity.onRateDialogClicked without any activity
 * reference.
 */
public final class MainActivityDialogClickListenerE implements DialogInterface.OnClickListener {
    public static final MainActivityDialogClickListenerE INSTANCE = new MainActivityDialogClickListenerE();

    private MainActivityDialogClickListenerE() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onRateDialogClicked(dialog, which);
    }
}
