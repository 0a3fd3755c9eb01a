// Stand-in for the button listener of QuadFlask's colorpicker (com.github.QuadFlask:colorpicker),
// which no registry serves here: told of the colour chosen when the picker's button is tapped.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
