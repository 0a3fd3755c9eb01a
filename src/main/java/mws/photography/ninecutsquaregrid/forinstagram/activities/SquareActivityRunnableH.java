package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls ToolSelectListener.showColorPicker for the captured activity when run.
 */
public final class SquareActivityRunnableH implements Runnable {
    public final SquareActivity activity;

    public SquareActivityRunnableH(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToolSelectListener.showColorPicker(activity);
    }
}
