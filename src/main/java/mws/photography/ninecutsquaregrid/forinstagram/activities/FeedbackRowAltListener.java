package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onFeedbackClicked with the captured activity and
 * clicked view.
 */
public final class FeedbackRowAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public FeedbackRowAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onFeedbackClicked(activity, v);
    }
}
