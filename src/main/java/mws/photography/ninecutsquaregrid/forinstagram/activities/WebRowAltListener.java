package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onWebClicked with the captured activity and
 * clicked view.
 */
public final class WebRowAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public WebRowAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onWebClicked(activity, v);
    }
}
