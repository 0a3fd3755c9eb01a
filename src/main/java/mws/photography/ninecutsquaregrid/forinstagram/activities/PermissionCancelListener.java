/*
 * Adapts a dialog button to a static handler in MainActivity; because it holds no fields, one
 * object serves every dialog that uses it.
 */
package mws.photography.ninecutsquaregrid.forinstagram.activities;

import android.content.DialogInterface;

/**
 * Stateless shared INSTANCE. Presses go to MainActivity.onPermissionCancelClicked without any activity
 * reference.
 */
public final class PermissionCancelListener implements DialogInterface.OnClickListener {
    public static final PermissionCancelListener INSTANCE = new PermissionCancelListener();

    /**
     * Private, so INSTANCE is the only object.
     */
    private PermissionCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.onPermissionCancelClicked(dialog, which);
    }
}
