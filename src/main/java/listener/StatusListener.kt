/*
 * Reports the changed key, its old and new values, and the pool they belong to.
 */
package listener

import com.ixtafen.status.imp.StatusPool

/**
 * Told when a value of a status pool changes.
 */
interface StatusListener {
    fun onStatusChange(key: String, newValue: Any, oldValue: Any?, pool: StatusPool)
}
