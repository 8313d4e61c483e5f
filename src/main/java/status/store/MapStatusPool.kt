/*
 * Keeps values in a HashMap for the life of the instance; loadValue gives null for both a missing
 * key and a stored null.
 */
package status.store

import com.ixtafen.status.imp.StatusPool

/** A status pool in memory. */
class MapStatusPool : StatusPool() {
    private val values = HashMap<String, Any?>()

    override fun loadValue(key: String): Any? = values[key]

    override fun <T> saveValue(key: String, value: T) {
        values[key] = value
    }
}
