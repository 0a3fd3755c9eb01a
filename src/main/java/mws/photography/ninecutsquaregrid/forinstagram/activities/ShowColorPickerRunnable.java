/*
 * Wraps a SquareActivity in a Runnable so the colour-picker step can be posted and run later,
 * through ToolSelectListener rather than the activity itself.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

/**
 * Calls ToolSelectListener.showColorPicker for the captured activity when run.
 */
public final class ShowColorPickerRunnable implements Runnable {
    public final SquareActivity activity;

    public ShowColorPickerRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToolSelectListener.showColorPicker(activity);
    }
}
