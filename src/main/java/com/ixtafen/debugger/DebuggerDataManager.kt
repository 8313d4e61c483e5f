/*
 * Stores debug strings in a private preferences file named for the debugger. getDebugValue returns
 * null for a key never set.
 */
package com.ixtafen.debugger

import android.content.Context
import region.RegionHelper

/**
 * The debugger's stored values (such as config_<key> overrides), kept in their own file.
 */
object DebuggerDataManager {
    private fun prefs() = RegionHelper.getContext().getSharedPreferences("ixtafen_debugger", Context.MODE_PRIVATE)

    @JvmStatic
    fun getDebugValue(key: String): String? = prefs().getString(key, null)

    @JvmStatic
    fun updateDebugInfoValue(key: String, value: String) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putString(key, value).apply()
    }
}
