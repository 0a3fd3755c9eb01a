package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends clicks on the fifth social tile to SettingsActivity with the bound activity.
 */
public final class SocialTileFiveListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SocialTileFiveListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onSocialTileFiveClicked(this.activity, view);
    }
}
