package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to GridResultActivity.openInstagramFromDialog with the captured activity and
 * clicked view.
 */
public final class GridResultActivityClickListenerC implements View.OnClickListener {
    public final GridResultActivity activity;

    public GridResultActivityClickListenerC(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.openInstagramFromDialog(activity, v);
    }
}
