package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to GridResultActivity.confirmSaveAndPost with the captured activity and clicked
 * view.
 */
public final class GridResultActivityClickListenerB implements View.OnClickListener {
    public final GridResultActivity activity;

    public GridResultActivityClickListenerB(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.confirmSaveAndPost(activity, v);
    }
}
