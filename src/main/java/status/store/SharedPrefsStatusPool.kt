/*
 * Stores each value under the pool's file name in shared preferences, looked up again on every
 * call.
 */
package status.store

import android.content.Context
import com.ixtafen.status.imp.StatusPool
import region.RegionHelper

/** A status pool kept in the shared preferences file of that name. */
class SharedPrefsStatusPool(private val name: String) : StatusPool() {
    private fun prefs() = RegionHelper.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Reads the whole map and picks the key, so the value comes back with whatever type it was
     * stored as.
     */
    override fun loadValue(key: String): Any? = prefs().all[key]

    override fun <T> saveValue(key: String, value: T) {
        val editor = prefs().edit()
        // Boolean, Int, Long and Float keep their types. Anything else, Double included, is stored
        // as its string, so 1.5 reads back as "1.5". A null goes through putString(key, null),
        // which removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply updates memory at once and writes the file later, so a following loadValue already
        // sees the new value.
        editor.apply()
    }
}
