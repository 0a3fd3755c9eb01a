// Stand-in for the colour-tap listener of QuadFlask's colorpicker (com.github.QuadFlask:colorpicker),
// which no registry serves here: told of each colour tapped in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
