/*
 * Forwards view clicks to SettingsActivity.onOutputFormatBindingAltClicked with the captured
 * activity and clicked view; OutputFormatBindingListener targets onOutputFormatBindingClicked
 * instead.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class OutputFormatBindingAltListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public OutputFormatBindingAltListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onOutputFormatBindingAltClicked(activity, v);
    }
}
