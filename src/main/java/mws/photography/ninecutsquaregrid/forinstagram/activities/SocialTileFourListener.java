package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends clicks on the fourth social tile to SettingsActivity with the bound activity.
 */
public final class SocialTileFourListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SocialTileFourListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onSocialTileFourClicked(this.activity, view);
    }
}
