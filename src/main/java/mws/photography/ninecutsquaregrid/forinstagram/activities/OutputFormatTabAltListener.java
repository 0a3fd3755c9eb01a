/*
 * Forwards view clicks to SettingsActivity.onOutputFormatTabClickedAlt with the captured activity
 * and clicked view; OutputFormatTabListener targets onOutputFormatTabClicked instead.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class OutputFormatTabAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public OutputFormatTabAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onOutputFormatTabClickedAlt(activity, v);
    }
}
