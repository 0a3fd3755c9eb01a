// Stand-in for AppUpdater's AppUpdater (com.github.javiersantos:AppUpdater), which no registry serves
// here: only the members the app calls. It looks up the latest version through AppUpdaterUtils (a local
// source, see there) and, when a newer version exists, shows a dialog with the given title and content:
// Update opens the update url, Dismiss closes it, Do-not-show-again closes it and keeps it from showing
// again (kept in SharedPreferences).
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdater {
    private static final String PREFS = "AppUpdater";
    private static final String KEY_SHOW = "showUpdateDialog";

    private final Context context;
    private Display display = Display.DIALOG;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private String titleUpdate;
    private String contentUpdate;
    private String buttonUpdate;
    private int buttonDismiss;
    private int buttonDoNotShowAgain;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        this.titleUpdate = title;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        this.contentUpdate = content;
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        this.buttonUpdate = text;
        return this;
    }

    public AppUpdater setButtonDismiss(@StringRes int textResource) {
        this.buttonDismiss = textResource;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(@StringRes int textResource) {
        this.buttonDoNotShowAgain = textResource;
        return this;
    }

    /** Checks for a newer version; the dialog, if any, shows once the result is in. */
    public void start() {
        if (!preferences().getBoolean(KEY_SHOW, true)) {
            return;
        }
        new AppUpdaterUtils(context).setUpdateFrom(updateFrom).withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                if (Boolean.TRUE.equals(isUpdateAvailable) && display == Display.DIALOG) {
                    showDialog(update);
                }
            }

            @Override
            public void onFailed(AppUpdaterError error) {}
        }).start();
    }

    private void showDialog(final Update update) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleUpdate)
                .setMessage(contentUpdate)
                .setPositiveButton(buttonUpdate, (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrlToDownload().toString()))));
        if (buttonDismiss != 0) {
            builder.setNegativeButton(buttonDismiss, (dialog, which) -> dialog.dismiss());
        }
        if (buttonDoNotShowAgain != 0) {
            builder.setNeutralButton(buttonDoNotShowAgain, (dialog, which) -> {
                preferences().edit().putBoolean(KEY_SHOW, false).apply();
                dialog.dismiss();
            });
        }
        builder.show();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
