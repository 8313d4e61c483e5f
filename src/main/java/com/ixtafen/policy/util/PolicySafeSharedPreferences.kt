/*
 * Wraps SharedPreferences so every typed read goes through getValue, returning the caller's
 * default rather than throwing; writes use the raw editor from openEditor.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

class PolicySafeSharedPreferences(instance: SharedPreferences) {
    @JvmField
    var preferences: SharedPreferences = instance
    fun hasKey(key: String): Boolean {
        return preferences.contains(key)
    }
    fun openEditor(): SharedPreferences.Editor {
        return preferences.edit()
    }
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return getValue(key, defValue) { p, k, v -> p.getBoolean(k, v) }
    }
    fun getFloat(key: String, defValue: Float): Float {
        return getValue(key, defValue) { p, k, v -> p.getFloat(k, v) }
    }
    fun getInt(key: String, defValue: Int): Int {
        return getValue(key, defValue) { p, k, v -> p.getInt(k, v) }
    }
    fun getLong(key: String, defValue: Long): Long {
        return getValue(key, defValue) { p, k, v -> p.getLong(k, v) }
    }
    fun getString(key: String, defValue: String): String {
        // A null from getString is replaced by the default so the non-null return type holds.
        return getValue(key, defValue) { p, k, v -> p.getString(k, v)?: v }
    }

    // Falls back to the default when the key is missing or the stored value cannot be read as T.
    fun <T> getValue(key: String, defaultValue: T, call: (SharedPreferences, String, T) -> T): T {
        var value = defaultValue
        if (preferences.contains(key)) {
            try {
                // For example getInt on a key holding a String throws ClassCastException, which is
                // swallowed so defValue is returned.
                value = call(preferences, key, value)
            } catch (ignore: Exception) {
            }
        }
        return value
    }
}
