/*
 * Forwards view clicks to SettingsActivity.onFeedbackClicked with the captured activity and
 * clicked view, the same target that FeedbackRowAltListener calls.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class FeedbackRowListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FeedbackRowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onFeedbackClicked(this.activity, view);
    }
}
