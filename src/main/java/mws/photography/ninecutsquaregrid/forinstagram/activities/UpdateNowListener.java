/*
 * Dialog button listener that passes the settings activity and the Update captured at
 * construction, plus the dialog and button index, to UpdateCheckCallback.onUpdateNowClicked.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

import com.github.javiersantos.appupdater.objects.Update;

public final class UpdateNowListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    /**
     * UpdateNowAltListener has the same shape but calls UpdateCheckCallbackAlt; the callback class
     * is the only difference.
     */
    public final Update dialogData;

    public UpdateNowListener(SettingsActivity activity, Update dialogData) {
        this.activity = activity;
        this.dialogData = dialogData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateCheckCallback.onUpdateNowClicked(this.activity, this.dialogData, dialogInterface, i);
    }
}
