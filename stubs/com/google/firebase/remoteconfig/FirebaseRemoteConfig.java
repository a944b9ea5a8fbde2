package com.google.firebase.remoteconfig;

import android.util.Log;

import apiserver.ApiServer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (not served here): the remote values are those in
 * remote_config.properties next to this file (found beside the API server's stubs/apiserver), served over
 * the defaults the app sets; fetchAndActivate reads that file again and completes at once.
 */
public final class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private static final String VALUES = "com/google/firebase/remoteconfig/remote_config.properties";

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> remote = new HashMap<>();

    private FirebaseRemoteConfig() {
        load();
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Answers true whenever the file holds any value, where Firebase answers true only when newly
     * fetched values were activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(load());
    }

    /** Reads the values file into the active remote values; true when it holds any. */
    private boolean load() {
        Properties values = new Properties();
        File file = new File(ApiServer.baseDir().getParentFile(), VALUES);
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            values.load(in);
        } catch (IOException e) {
            Log.w("FirebaseRemoteConfig", "no remote values (" + e + "); the defaults stay active");
        }
        synchronized (defaults) {
            remote.clear();
            for (String key : values.stringPropertyNames()) {
                remote.put(key, values.getProperty(key));
            }
            return !remote.isEmpty();
        }
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = remote.containsKey(key) ? remote.get(key) : defaults.get(key);
            return value != null ? value : DEFAULT_VALUE_FOR_STRING;
        }
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, counts as true here; Firebase also accepts values such as "1",
        // "yes" and "on".
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * A remote value that fails to parse gives 0 here; Firebase first falls back to the in-app
     * default.
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }
}
