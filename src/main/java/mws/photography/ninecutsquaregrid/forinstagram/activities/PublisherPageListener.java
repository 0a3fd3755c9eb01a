/*
 * Sends a view click to SettingsActivity.openPublisherPage with the stored activity and the
 * clicked view.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class PublisherPageListener implements View.OnClickListener {
    /**
     * This field is set once in the constructor and read on every click.
     */
    public final SettingsActivity activity;

    public PublisherPageListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.openPublisherPage(this.activity, view);
    }
}
