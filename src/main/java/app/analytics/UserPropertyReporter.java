/*
 * Hands events and user properties to YFDataAgent with no processing of its own: init passes the
 * context and dev-mode flag, events go out by name with their property map, and user properties go
 * through the agent's three user calls, plain set, set-once and add, one call per method.
 */
package app.analytics;

import android.content.Context;

import com.fineboost.sdk.dataacqu.YFDataAgent;

import java.util.Map;

/**
 * The app's calls into the deep-event back end (YF's data agent): events and user properties.
 */
public final class UserPropertyReporter {
    private UserPropertyReporter() {
    }

    public static void init(Context context, boolean devMode) {
        YFDataAgent.init(context, devMode);
    }

    public static void logEvent(String eventName, Map<String, Object> properties) {
        YFDataAgent.trackEvents(eventName, properties);
    }

    public static void setUserProperties(Map<String, Object> properties) {
        YFDataAgent.trackUserSet(properties);
    }

    public static void setUserPropertiesOnce(Map<String, Object> properties) {
        YFDataAgent.trackUserSetOnce(properties);
    }

    public static void incrementUserProperties(Map<String, Object> properties) {
        YFDataAgent.trackUserAdd(properties);
    }
}
