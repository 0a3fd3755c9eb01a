package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to GridResultActivity.openInstructionsFromDialog with the captured activity and
 * clicked view.
 */
public final class GridResultActivityClickListenerE implements View.OnClickListener {
    public final GridResultActivity activity;

    public GridResultActivityClickListenerE(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.openInstructionsFromDialog(activity, v);
    }
}
