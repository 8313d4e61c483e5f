// Stand-in for Umeng's remote config (cconfig), which no registry here serves: once a fetch
// listener is set it fetches the values that standin.RemoteValues reads (on the main thread, as a
// network answer arrives), reports onFetchComplete, and activeFetchConfig makes them the values
// served, reporting onActiveComplete.
package com.umeng.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import standin.RemoteValues;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private OnConfigStatusChangedListener listener;

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are dropped in this stub, while Umeng's remote config applies them.
     */
    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                fetched = RemoteValues.fetch("UMRemoteConfig");
                listener.onFetchComplete();
            } catch (Exception e) {
                Log.w("UMRemoteConfig", "fetch failed: " + e);
            }
        });
    }

    public void activeFetchConfig() {
        active = fetched;
        Log.i("UMRemoteConfig", "activated " + active.keySet());
        if (listener != null) listener.onActiveComplete();
    }

    public String getConfigValue(String key) {
        return active.get(key);
    }
}
