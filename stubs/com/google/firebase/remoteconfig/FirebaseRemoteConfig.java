// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry serves
// here: only the members the app calls. Values are fetched from a local source instead of the Firebase
// servers: the Java system property "remoteconfig.source" holds the path of a JSON file whose top level
// is an object of key -> value (strings; any other JSON value is kept as its JSON text). A fetch with no
// source (property unset, file unreadable or not such an object) fails and keeps the values as they were.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final String SOURCE_PROPERTY = "remoteconfig.source";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces the in-app defaults, used for keys that have no activated value. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> newDefaults) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : newDefaults.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * Reads the local source and activates its values. The task's result tells whether the activated
     * values changed; it fails when there is no readable source.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> completion = new TaskCompletionSource<>();
        try {
            Map<String, String> fetched = readSource();
            boolean changed;
            synchronized (this) {
                changed = !fetched.equals(activated);
                activated = fetched;
            }
            completion.setResult(changed);
        } catch (IOException | JSONException e) {
            completion.setException(e);
        }
        return completion.getTask();
    }

    /** The activated value of the key, else its default, else "". */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    private static Map<String, String> readSource() throws IOException, JSONException {
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new IOException("No remote config source: system property " + SOURCE_PROPERTY + " is not set");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, String.valueOf(json.get(key)));
        }
        return values;
    }
}
