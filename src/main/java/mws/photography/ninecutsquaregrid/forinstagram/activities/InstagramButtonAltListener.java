package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to GridResultActivity.openInstagramPostAlt with the captured activity and
 * clicked view.
 */
public final class InstagramButtonAltListener implements View.OnClickListener {
    public final GridResultActivity activity;

    public InstagramButtonAltListener(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.openInstagramPostAlt(activity, v);
    }
}
