// Stand-in for Firebase Remote Config, which no registry here serves: it serves the values that
// standin.RemoteValues reads; fetch() gets them, activate() makes what was fetched the active
// values, as the service does.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import standin.RemoteValues;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are ignored here, so no minimum fetch interval applies, whereas Firebase Remote
     * Config throttles fetches by that interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the values at once and returns a task that is already complete, whereas Firebase
     * fetches in the background.
     */
    public Task<Void> fetch() {
        try {
            fetched = RemoteValues.fetch("FirebaseRemoteConfig");
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "fetch failed: " + e);
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        boolean changed = !fetched.equals(active);
        active = fetched;
        Log.i("FirebaseRemoteConfig", "activated " + active.keySet());
        return Tasks.forResult(changed);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = active.get(key);
        return value == null ? new FirebaseRemoteConfigValue("", 0) : new FirebaseRemoteConfigValue(value, 2);
    }
}
