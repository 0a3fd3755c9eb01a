package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Passes the dialog, the chosen colour and the colours array to SquareActivity.applyMultiChoice.
 */
public final class SquareActivityMultiChoiceListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    public final SquareActivity activity;

    public SquareActivityMultiChoiceListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, Integer[] values) {
        // The values array is handed over as received, without copying or a null check.
        SquareActivity.applyMultiChoice(activity, dialog, which, values);
    }
}
