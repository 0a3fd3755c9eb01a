/*
 * Forwards view clicks to GridResultActivity.openInstagramPost with the captured activity and
 * clicked view; InstagramButtonAltListener calls openInstagramPostAlt instead.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class InstagramButtonListener implements View.OnClickListener {
    public final GridResultActivity activity;

    public InstagramButtonListener(GridResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GridResultActivity.openInstagramPost(activity, v);
    }
}
