// Stand-in for the dialog builder of QuadFlask's colorpicker (com.github.QuadFlask:colorpicker),
// which no registry serves here: a dialog with a row of colour swatches (each tagged with its
// colour); a tap selects one and the positive button hands the selected colour over.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    /**
     * Only these eight fixed colours can be chosen in this stub, whereas the library's picker
     * shows a colour wheel offering any colour.
     */
    private static final int[] SWATCHES = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00,
            0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    private final AlertDialog.Builder builder;
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) ->
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        Context context = builder.getContext();
        LinearLayout row = new LinearLayout(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int color : SWATCHES) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setAlpha(color == selectedColor ? 1f : 0.4f);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                for (int i = 0; i < row.getChildCount(); i++) {
                    row.getChildAt(i).setAlpha(row.getChildAt(i) == v ? 1f : 0.4f);
                }
                if (onColorSelectedListener != null) onColorSelectedListener.onColorSelected(color);
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        builder.setView(row);
        return builder.create();
    }
}
