/*
 * Forwards a click to SquareResultActivity.saveToGalleryFromBinding with the clicked view and the
 * activity given at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class SaveFromBindingListener implements View.OnClickListener {
    public final SquareResultActivity activity;

    public SaveFromBindingListener(SquareResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // SaveFromTabListener has the same shape but calls saveToGalleryFromTab; the target method
        // is the only difference.
        SquareResultActivity.saveToGalleryFromBinding(this.activity, view);
    }
}
