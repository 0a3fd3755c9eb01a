/*
 * Forwards view clicks to GridResultActivity.openInstructions with the captured activity and
 * clicked view; InstructionsButtonAltListener calls openInstructionsAlt instead.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class InstructionsButtonListener implements View.OnClickListener {
    public final GridResultActivity activity;

    public InstructionsButtonListener(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.openInstructions(activity, v);
    }
}
