/*
 * Forwards a click to SquareResultActivity.saveToGalleryFromTab with the clicked view and the
 * activity given at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class SaveFromTabListener implements View.OnClickListener {
    public final SquareResultActivity activity;

    public SaveFromTabListener(SquareResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // SaveFromBindingListener has the same shape but calls saveToGalleryFromBinding; the
        // target method is the only difference.
        SquareResultActivity.saveToGalleryFromTab(this.activity, view);
    }
}
