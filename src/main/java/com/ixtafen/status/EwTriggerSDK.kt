/*
 * Process-wide hub of listener registries: doAction broadcasts an action to action listeners, and
 * StatusPool reports value changes through triggerStatusChange.
 */
package com.ixtafen.status

import com.ixtafen.status.imp.StatusPool
import listener.ActionListener
import app.policy.ListenerRegistry
import listener.StatusListener

object EwTriggerSDK {
    internal val statusListeners = ListenerRegistry<StatusListener>()
    internal val listeners = ListenerRegistry<ActionListener>()
    internal val objectListeners = ListenerRegistry<Any>()

    fun get() = this

    fun addStatusListener(listener: StatusListener) = statusListeners.addListener(listener)

    fun doAction(action: String, params: Map<String, Any>) {
        listeners.notifyListeners { onAction(action, params) }
    }

    internal fun triggerStatusChange(key: String, newValue: Any, oldValue: Any?, statusPool: StatusPool) {
        // Status listeners are told first, then the same change is rebroadcast as a "paramChange"
        // action; paramOldValue is left out when there was no previous value.
        statusListeners.notifyListeners { onStatusChange(key, newValue, oldValue, statusPool) }
        doAction("paramChange", HashMap<String,Any>().apply {
            put("paramKey", key)
            put("paramValue", newValue)
            oldValue?.let {
                put("paramOldValue", it)
            }
        })
    }


}
