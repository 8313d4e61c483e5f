// Stand-in for YF's remote config (fineboost cconfig), which no registry here serves: once a fetch
// listener is set it fetches the values that standin.RemoteValues reads (on the main thread, as a
// network answer arrives), reports onFetchComplete, and activeFetchConfig makes them the values
// served, reporting onActiveComplete.
package com.fineboost.sdk.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener;
import standin.RemoteValues;

public class YFRemoteConfig {
    private static final YFRemoteConfig INSTANCE = new YFRemoteConfig();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private ConfigStatusChangedListener listener;

    public static YFRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    public void setOnNewConfigfecthed(ConfigStatusChangedListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                fetched = RemoteValues.fetch("YFRemoteConfig");
                listener.onFetchComplete();
            } catch (Exception e) {
                Log.w("YFRemoteConfig", "fetch failed: " + e);
            }
        });
    }

    public void activeFetchConfig() {
        active = fetched;
        Log.i("YFRemoteConfig", "activated " + active.keySet());
        if (listener != null) listener.onActiveComplete();
    }

    public String getConfigValue(String key) {
        return active.get(key);
    }
}
