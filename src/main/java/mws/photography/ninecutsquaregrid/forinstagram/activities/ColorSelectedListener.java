/*
 * Forwards every colour the picker selects, unchanged, to a static SquareActivity handler, so no
 * activity reference is held.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Stateless shared INSTANCE. Each int goes straight to SquareActivity.onColorSelected.
 */
public final class ColorSelectedListener implements com.flask.colorpicker.OnColorSelectedListener {
    public static final ColorSelectedListener INSTANCE = new ColorSelectedListener();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private ColorSelectedListener() {
    }

    @Override
    public final void onColorSelected(int color) {
        SquareActivity.onColorSelected(color);
    }
}
