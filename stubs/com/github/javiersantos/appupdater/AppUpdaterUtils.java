// Stand-in for AppUpdater's AppUpdaterUtils (com.github.javiersantos:AppUpdater), which no registry
// serves here: only the members the app calls. Instead of asking the store, it reads the latest version
// from a local source: the Java system property "appupdater.source" holds the path of a .properties
// file with the keys latestVersion (e.g. 3.7.0) and url (optional; the app's Play Store page when
// absent). It compares latestVersion with the installed versionName (PackageManager), number by
// number between the dots, and reports to the listener on the main thread; no readable source gives
// onFailed.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppUpdaterUtils {
    private static final String SOURCE_PROPERTY = "appupdater.source";

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Looks up the latest version now and reports it to the listener on the main thread. */
    public void start() {
        final UpdateListener target = listener;
        Runnable report;
        try {
            final Update update = readLatest();
            final boolean available = isNewer(update.getLatestVersion(), installedVersion());
            report = () -> target.onSuccess(update, available);
        } catch (IOException e) {
            report = () -> target.onFailed(AppUpdaterError.SOURCE_UNAVAILABLE);
        } catch (IllegalArgumentException e) {
            report = () -> target.onFailed(AppUpdaterError.SOURCE_INVALID);
        }
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }

    private Update readLatest() throws IOException {
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new IOException("No update source: system property " + SOURCE_PROPERTY + " is not set");
        }
        Properties source = new Properties();
        try (InputStream in = new FileInputStream(path);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            source.load(reader);
        }
        String latestVersion = source.getProperty("latestVersion", "").trim();
        if (latestVersion.isEmpty() || !Character.isDigit(latestVersion.charAt(0))) {
            throw new IllegalArgumentException("latestVersion is missing or not a version: " + latestVersion);
        }
        String url = source.getProperty("url", "").trim();
        if (url.isEmpty()) {
            url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
        try {
            return new Update(latestVersion, new URL(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("url is malformed: " + url, e);
        }
    }

    private String installedVersion() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when latest is higher than installed, compared number by number between the dots. */
    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }
}
