package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends clicks on the seventh social tile to SettingsActivity with the bound activity.
 */
public final class SocialTileSevenListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SocialTileSevenListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onSocialTileSevenClicked(this.activity, view);
    }
}
