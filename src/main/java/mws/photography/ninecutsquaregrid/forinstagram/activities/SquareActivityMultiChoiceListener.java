package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Passes the dialog, button index and chosen values array to SquareActivity.applyMultiChoice.
 */
public final class SquareActivityMultiChoiceListener implements o2.a_2 {
    public final SquareActivity activity;

    public SquareActivityMultiChoiceListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(DialogInterface dialog, int which, Integer[] values) {
        // The values array is handed over as received, without copying or a null check.
        SquareActivity.applyMultiChoice(activity, dialog, which, values);
    }
}
