package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to GridResultActivity.openInstructionsAlt with the captured activity and
 * clicked view.
 */
public final class InstructionsButtonAltListener implements View.OnClickListener {
    public final GridResultActivity activity;

    public InstructionsButtonAltListener(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.openInstructionsAlt(activity, v);
    }
}
