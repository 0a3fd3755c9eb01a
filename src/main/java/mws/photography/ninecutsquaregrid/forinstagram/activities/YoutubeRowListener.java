/*
 * Forwards each click and its view to SettingsActivity.onYoutubeClicked for the settings activity
 * captured at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class YoutubeRowListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public YoutubeRowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onYoutubeClicked(this.activity, view);
    }
}
