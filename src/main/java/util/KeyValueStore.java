/*
 * Every static call builds a new instance from RegionHelper's context and reads one private
 * preferences file. Because each call opens the same file, instances and static calls see the same
 * data.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import region.RegionHelper;

/**
 * The SDK's own key-value file ("ixtafen_sdk"), read and written through static calls or an
 * instance bound to a context.
 */
public final class KeyValueStore {
    private final SharedPreferences prefs;

    private KeyValueStore(Context context) {
        // Android returns one shared preferences object per file name in a process, so the many
        // instances share one in-memory copy.
        prefs = context.getSharedPreferences("ixtafen_sdk", Context.MODE_PRIVATE);
    }

    public static KeyValueStore getInstance(Context context) {
        return new KeyValueStore(context);
    }

    /**
     * Looks up RegionHelper's context on every call, so it reads whichever context RegionHelper
     * holds at that moment.
     */
    private static SharedPreferences prefs() {
        return getInstance(RegionHelper.getContext()).prefs;
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // Writes with apply: later reads see the value at once, and the disk write happens
        // afterwards.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored under another type, such as getInt on a string value, throws
     * ClassCastException.
     */
    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
