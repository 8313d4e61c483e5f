/*
 * Counts returns to the foreground. An ON_START that comes at least three seconds after the last
 * ON_STOP sends one counting event with target_key hot_launch through SdkX. Times come from
 * elapsedRealtime, which keeps counting during deep sleep.
 */
package com.ixtafen.ads

import android.os.SystemClock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.ixtafen.sdkx.EventEndPoint

class LifecycleObserver : LifecycleEventObserver {
    /**
     * Long.MAX_VALUE means no stop is pending. Now minus it is negative, so an ON_START before any
     * ON_STOP never tracks.
     */
    private var lastStopTime = Long.MAX_VALUE
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_START -> {
                val now = SystemClock.elapsedRealtime()
                // Example: a stop at 10000 ms and a start at 13500 give 3500, which is at least
                // 3000, so one event is sent and the reset stops a repeat. A start at 12000 sends
                // nothing.
                if (now - lastStopTime >= 3000) {
                    lastStopTime = Long.MAX_VALUE
                    SdkX.trackEvent(EventEndPoint.YF, "counting", mapOf("target_key" to "hot_launch"))
                }
            }
            Lifecycle.Event.ON_STOP -> {
                lastStopTime = SystemClock.elapsedRealtime()
            }
            else -> {

            }
        }
    }
}
