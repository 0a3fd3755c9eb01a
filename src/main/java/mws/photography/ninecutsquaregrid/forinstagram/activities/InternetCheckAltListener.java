package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Forwards clicks to SettingsActivity.onInternetCheckAltClicked with the captured activity and
 * clicked view.
 */
public final class InternetCheckAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public InternetCheckAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onInternetCheckAltClicked(activity, v);
    }
}
