/*
 * Writes debug-level lines tagged NativeAd, but only while the public DEBUG flag is set.
 */
package common;

import android.util.Log;

/** The native ads' log, written while DEBUG is on. */
public final class Logger {
    /**
     * Off by default, and any caller may switch it.
     */
    public static boolean DEBUG = false;

    private Logger() {
    }

    public static void log(String message) {
        if (DEBUG) Log.d("NativeAd", message);
    }
}
