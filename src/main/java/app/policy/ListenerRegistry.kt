/*
 * Keeps a deduplicated set of listeners and runs a lambda on each; the copy-on-write set lets
 * listeners be added while a notification is iterating.
 */
package app.policy

import java.util.concurrent.CopyOnWriteArraySet

open class ListenerRegistry<CALL>() {
    val listeners = CopyOnWriteArraySet<CALL>()

    open fun addListener(listener: CALL) {
        listeners.add(listener)
    }

    fun notifyListeners(force: Boolean = true, call: CALL.() -> Unit) {
        if (listeners.isEmpty()) return
        listeners.forEach {
            call(it)
        }
    }
}
