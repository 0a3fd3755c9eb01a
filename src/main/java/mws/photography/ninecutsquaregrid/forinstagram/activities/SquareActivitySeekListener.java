package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Stateless shared INSTANCE. Each int goes straight to SquareActivity.applySeek.
 */
public final class SquareActivitySeekListener implements com.flask.colorpicker.OnColorSelectedListener {
    public static final SquareActivitySeekListener INSTANCE = new SquareActivitySeekListener();

    private SquareActivitySeekListener() {
    }

    @Override
    public final void onColorSelected(int flag) {
        SquareActivity.applySeek(flag);
    }
}
