/*
 * Forwards view clicks to SettingsActivity.onFacebookAltClicked, together with the activity
 * captured at construction and the clicked view, both passed unchanged.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class FacebookRowAltListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FacebookRowAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onFacebookAltClicked(this.activity, view);
    }
}
