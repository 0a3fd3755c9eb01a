/*
 * Forwards a click to SquareResultActivity.shareImageFromBinding with the clicked view and the
 * activity given at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class ShareFromBindingListener implements View.OnClickListener {
    public final SquareResultActivity activity;

    public ShareFromBindingListener(SquareResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // ShareFromTabListener has the same shape but calls shareImageFromTab; the target method
        // is the only difference.
        SquareResultActivity.shareImageFromBinding(this.activity, view);
    }
}
