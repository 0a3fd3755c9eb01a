/*
 * Dialog button listener that passes the settings activity and the Update captured at
 * construction, plus the dialog and button index, to UpdateCheckCallbackAlt.onUpdateNowClicked.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

import com.github.javiersantos.appupdater.objects.Update;

public final class UpdateNowAltListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    /**
     * This Update is captured when the listener is built, and each click passes this same object
     * on.
     */
    public final Update dialogData;

    public UpdateNowAltListener(SettingsActivity activity, Update dialogData) {
        this.activity = activity;
        this.dialogData = dialogData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateCheckCallbackAlt.onUpdateNowClicked(this.activity, this.dialogData, dialogInterface, i);
    }
}
