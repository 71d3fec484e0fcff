// Stand-in for Firebase Remote Config (firebase-config is not served here): a small client and
// its server. The server's values are read from the properties file named by the system property
// remoteconfig.file (none set: the server has no values). fetch() reads them, activate() makes
// them active; the getters return the active value, else the default, else "", false or 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    public static final String SERVER_FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Reads what the server holds now; the cache expiry is not applied by this stand-in. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        String file = System.getProperty(SERVER_FILE_PROPERTY);
        Properties values = new Properties();
        if (file != null && !file.isEmpty()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        synchronized (this) {
            fetched.clear();
            for (String key : values.stringPropertyNames()) {
                fetched.put(key, values.getProperty(key).trim());
            }
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    private synchronized String value(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.get(key);
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) {
            return false;
        }
        switch (value.toLowerCase()) {
            case "true": case "1": case "yes": case "on":
                return true;
            default:
                return false;
        }
    }

    public long getLong(String key) {
        String value = value(key);
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
