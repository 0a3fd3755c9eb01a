/*
 * Forwards view clicks to SettingsActivity.onOutputFormatBindingClicked with the captured activity
 * and clicked view; OutputFormatBindingAltListener targets onOutputFormatBindingAltClicked
 * instead.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.view.View;

public final class OutputFormatBindingListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public OutputFormatBindingListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.onOutputFormatBindingClicked(activity, v);
    }
}
