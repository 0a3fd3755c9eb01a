/*
 * Forwards a click to SquareResultActivity.shareImageFromTab with the clicked view and the
 * activity given at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class ShareFromTabListener implements View.OnClickListener {
    public final SquareResultActivity activity;

    public ShareFromTabListener(SquareResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // ShareFromBindingListener has the same shape but calls shareImageFromBinding; the target
        // method is the only difference.
        SquareResultActivity.shareImageFromTab(this.activity, view);
    }
}
