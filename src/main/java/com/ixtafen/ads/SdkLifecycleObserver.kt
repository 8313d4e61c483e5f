/*
 * Calls AdManager.showSplash on an ON_START only when an ON_STOP came before it, so the first
 * start after attaching shows nothing.
 */
package com.ixtafen.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import ads.topon.AdManager

class SdkLifecycleObserver : LifecycleEventObserver {
    private var wasStopped: Boolean = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (wasStopped) {
                    AdManager.showSplash()
                }
                // Cleared on every start, so each stop allows at most one splash.
                wasStopped = false
            }
            Lifecycle.Event.ON_STOP -> {
                wasStopped = true
            }
            else -> { /* no-op */ }
        }
    }
}
