// Stand-in for YF's data agent (the deep-event back end), which no registry here serves: it sends
// nothing; it keeps the user's properties (set, set once, add) and logs each event and property
// with its values under the tag "YFDataAgent".
package com.fineboost.sdk.dataacqu;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class YFDataAgent {
    private static final Map<String, Object> userProperties = new HashMap<>();

    private YFDataAgent() {
    }

    public static void init(android.content.Context context, boolean debug) {
        Log.i("YFDataAgent", "init debug " + debug);
    }

    public static void trackEvents(String eventName, Map<String, ?> params) {
        Log.i("YFDataAgent", "event " + eventName + " " + params);
    }

    public static synchronized void trackUserSet(Map<String, ?> properties) {
        userProperties.putAll(properties);
        Log.i("YFDataAgent", "user_set " + properties);
    }

    public static synchronized void trackUserSetOnce(Map<String, ?> properties) {
        for (Map.Entry<String, ?> property : properties.entrySet()) {
            userProperties.putIfAbsent(property.getKey(), property.getValue());
            Log.i("YFDataAgent", "user_set_once " + property.getKey() + "=" + userProperties.get(property.getKey()));
        }
    }

    /** Adds each number to the one kept. */
    public static synchronized void trackUserAdd(Map<String, ?> properties) {
        for (Map.Entry<String, ?> property : properties.entrySet()) {
            Object old = userProperties.get(property.getKey());
            double sum = (old instanceof Number ? ((Number) old).doubleValue() : 0)
                    + Double.parseDouble(String.valueOf(property.getValue()));
            Object value = sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum;
            userProperties.put(property.getKey(), value);
            Log.i("YFDataAgent", "user_add " + property.getKey() + "=" + value);
        }
    }
}
