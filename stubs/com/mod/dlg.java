// Stand-in for com.mod.dlg, an outside dialog helper that no registry serves: Show does nothing and
// shows nothing.
package com.mod;

import android.app.Activity;

public final class dlg {
    private dlg() {}

    public static void Show(Activity activity) {}
}
