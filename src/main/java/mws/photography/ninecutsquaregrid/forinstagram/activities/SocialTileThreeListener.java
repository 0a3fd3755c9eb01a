package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends clicks on the third social tile to SettingsActivity with the bound activity.
 */
public final class SocialTileThreeListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SocialTileThreeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onSocialTileThreeClicked(this.activity, view);
    }
}
