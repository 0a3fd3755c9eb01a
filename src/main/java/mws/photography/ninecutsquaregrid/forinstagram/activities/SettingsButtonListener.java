/*
 * Lets a view click reach the static onSettingsClicked; the listener supplies the MainActivity it
 * was built with, because the handler has no activity of its own.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

/**
 * Sends the click to MainActivity.onSettingsClicked for the bound activity.
 */
public final class SettingsButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onSettingsClicked(this.activity, view);
    }
}
