package mws.photography.ninecutsquaregrid.forinstagram.activities;

import java.util.ArrayList;

/**
 * The list is kept as passed, not copied, so changes made to it before run() reach
 * handleCropSuccess.
 */
public final class PanoProcessRunnable implements Runnable {
    public final ArrayList images;
    public final PanoActivity activity;

    public PanoProcessRunnable(ArrayList images, PanoActivity activity) {
        this.images = images;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PanoActivity.CropCallbackImpl.handleCropSuccess(this.images, this.activity);
    }
}
