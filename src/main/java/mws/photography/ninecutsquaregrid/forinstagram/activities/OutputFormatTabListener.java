package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onOutputFormatTabClicked with the captured activity and
 * clicked view.
 */
public final class OutputFormatTabListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public OutputFormatTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onOutputFormatTabClicked(activity, v);
    }
}
