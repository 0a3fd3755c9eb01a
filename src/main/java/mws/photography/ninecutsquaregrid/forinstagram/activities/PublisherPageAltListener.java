/*
 * Passes each click, with the clicked view, to SettingsActivity.openStorePage for the settings
 * activity given at construction.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class PublisherPageAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public PublisherPageAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.openStorePage(activity, v);
    }
}
