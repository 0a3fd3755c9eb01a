package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

import dialog.SettingsDialogData;

/**
 * Goes to UpdateCheckCallbackAlt rather than UpdateCheckCallback; the dialog data is fixed at
 * construction.
 */
public final class UpdateNowAltListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final SettingsDialogData dialogData;

    public UpdateNowAltListener(SettingsActivity activity, SettingsDialogData dialogData) {
        this.activity = activity;
        this.dialogData = dialogData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UpdateCheckCallbackAlt.onUpdateNowClicked(this.activity, this.dialogData, dialogInterface, i);
    }
}
