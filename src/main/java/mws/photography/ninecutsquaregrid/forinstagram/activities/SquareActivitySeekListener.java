package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Stateless shared INSTANCE. Each int goes straight to SquareActivity.applySeek.
 */
public final class SquareActivitySeekListener implements n2.c_2 {
    public static final SquareActivitySeekListener INSTANCE = new SquareActivitySeekListener();

    private SquareActivitySeekListener() {
    }

    @Override
    public final void a(int flag) {
        SquareActivity.applySeek(flag);
    }
}
