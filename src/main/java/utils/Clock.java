/*
 * nanoTime counts from boot including deep sleep, and is unaffected by wall-clock changes.
 */
package utils;

import android.os.SystemClock;

/** The monotonic clock that the ad session times its WebView with. */
public final class Clock {
    private Clock() {
    }

    public static long nanoTime() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
