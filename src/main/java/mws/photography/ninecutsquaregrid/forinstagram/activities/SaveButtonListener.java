/*
 * Forwards each click and its view to GridResultActivity.showSaveDialog for the result activity
 * captured in the constructor.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class SaveButtonListener implements View.OnClickListener {
    public final GridResultActivity activity;

    public SaveButtonListener(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.showSaveDialog(activity, v);
    }
}
