/*
 * Writes SDK log lines under tags built from IxtafenSdk, such as IxtafenSdk-Ad or
 * IxtafenSdk-Event. Info calls check RegionHelper.isDebug on every call, and error calls always
 * write. Event lines also go out when the event-log flag is on. That flag comes from setEventLog
 * once it has been called, and otherwise from the region config on every check.
 */
package com.ixtafen.lib.log;

import android.util.Log;

import region.RegionHelper;

/**
 * The SDK's log. Information goes out only while the SDK is in debug, tracked events only while
 * the event log is on (or in debug); errors always go out.
 */
public final class IxtafenLog {
    private static final String TAG = "IxtafenSdk";
    /**
     * Null means never set, which makes isEventLog read the config; once set, the config is no
     * longer read. volatile makes a value set on one thread visible to loggers on other threads.
     */
    private static volatile Boolean eventLog;

    private IxtafenLog() {
    }

    public static void setEventLog(boolean on) {
        eventLog = on;
    }

    private static boolean isEventLog() {
        // Unboxes the override when one is present. Otherwise the config is read fresh on each
        // call, so a config change takes effect at once.
        return eventLog != null ? eventLog : RegionHelper.getConfig().getLogCatConfig().isEventLog();
    }

    public static void i(String message) {
        if (RegionHelper.isDebug()) Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void logSdkInfo(String message) {
        if (RegionHelper.isDebug()) Log.i(TAG + "-Sdk", message);
    }

    public static void logSdkError(String message) {
        Log.e(TAG + "-Sdk", message);
    }

    public static void logLibInfo(String tag, String message) {
        // The caller's tag is appended, so logLibInfo("Net", m) writes under IxtafenSdk-Net.
        if (RegionHelper.isDebug()) Log.i(TAG + "-" + tag, message);
    }

    public static void logAdInfo(String message) {
        if (RegionHelper.isDebug()) Log.i(TAG + "-Ad", message);
    }

    public static void logAdError(String message) {
        Log.e(TAG + "-Ad", message);
    }

    public static void logBilling(String message) {
        if (RegionHelper.isDebug()) Log.i(TAG + "-Billing", message);
    }

    public static void logEvent(String platform, String eventName) {
        // Example: logEvent("umeng", "login") writes "[umeng] login" under IxtafenSdk-Event.
        // isEventLog runs first, so the config may be read even in debug.
        if (isEventLog() || RegionHelper.isDebug()) Log.i(TAG + "-Event", "[" + platform + "] " + eventName);
    }

    public static void logEvent(String platform, String eventName, Object properties) {
        // properties are printed through toString, so a Map prints as {key=value} and null prints
        // as null.
        if (isEventLog() || RegionHelper.isDebug()) Log.i(TAG + "-Event", "[" + platform + "] " + eventName + " " + properties);
    }
}
