/*
 * Runnable that captures a list and a GridActivity, so GridCropCallback.showResult(items,
 * activity) runs with them whenever run is invoked; both references are fixed at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import java.util.ArrayList;

public final class GridActivityPostRunnable implements Runnable {
    public final ArrayList items;
    public final GridActivity activity;

    public GridActivityPostRunnable(ArrayList items, GridActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void run() {
        GridCropCallback.showResult(items, activity);
    }
}
