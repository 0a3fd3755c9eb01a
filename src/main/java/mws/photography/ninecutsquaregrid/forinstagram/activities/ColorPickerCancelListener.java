/*
 * Hands each dialog button press, with the dialog and button index unchanged, to
 * SquareActivity.onColorPickerCancelled; the private constructor leaves the stateless INSTANCE as
 * the only object.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

public final class ColorPickerCancelListener implements DialogInterface.OnClickListener {
    public static final ColorPickerCancelListener INSTANCE = new ColorPickerCancelListener();

    private ColorPickerCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SquareActivity.onColorPickerCancelled(dialog, which);
    }
}
