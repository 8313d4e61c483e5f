/*
 * trackParams hands out the live set itself, so callers add or remove tracked keys by changing it
 * directly. Tracking starts off.
 */
package com.ixtafen.event.debugger

/**
 * The event parameters the debugger tracks: while tracking is on, an event that carries one of
 * them is written to the log.
 */
object DebuggerEvent {
    private val params = LinkedHashSet<String>()
    var isTracking = false
        private set

    fun trackParams(): MutableCollection<String> = params

    fun updateTrackState(tracking: Boolean) {
        isTracking = tracking
    }
}
