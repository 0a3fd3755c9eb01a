package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Passes the dialog, the chosen colour and the colours array to SquareActivity.applyColor.
 */
public final class ColorChosenListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    public final SquareActivity activity;

    public ColorChosenListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int color, Integer[] allColors) {
        // The colours array is handed over as received, without copying or a null check.
        SquareActivity.applyColor(activity, dialog, color, allColors);
    }
}
