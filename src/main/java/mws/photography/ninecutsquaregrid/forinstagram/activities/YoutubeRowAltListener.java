/*
 * Hands each click and its view to SettingsActivity.onYoutubeAltClicked, along with the settings
 * activity given to the constructor.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class YoutubeRowAltListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public YoutubeRowAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onYoutubeAltClicked(this.activity, view);
    }
}
