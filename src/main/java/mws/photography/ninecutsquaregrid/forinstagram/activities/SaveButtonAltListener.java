package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to GridResultActivity.showSaveDialogAlt with the captured activity and clicked
 * view.
 */
public final class SaveButtonAltListener implements View.OnClickListener {
    public final GridResultActivity activity;

    public SaveButtonAltListener(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.showSaveDialogAlt(activity, v);
    }
}
