/*
 * Reads and writes one private SharedPreferences file. Reads go through a
 * PolicySafeSharedPreferences wrapper, while writes edit the raw preferences and call apply().
 * apply() updates the in-memory values at once and writes to disk asynchronously, so reads in the
 * same process see the new value. BootTimeManager keeps its "bootCount", "shutdown" and "bootTime"
 * keys here.
 */
package app.policy

import android.content.Context
import com.ixtafen.policy.util.PolicySafeSharedPreferences

object PolicyPrefs {
    private const val PREF_POLICY = "ew_policy"

    /**
     * Builds a new wrapper on every call; the underlying SharedPreferences for a name is cached by
     * Android.
     */
    fun getPrefs(context: Context): PolicySafeSharedPreferences {
        return PolicySafeSharedPreferences(context.getSharedPreferences(PREF_POLICY, Context.MODE_PRIVATE))
    }

    fun getInt(context: Context, key: String, defValue: Int): Int {
        return getPrefs(context).getInt(key, defValue)
    }

    fun getLong(context: Context, key: String, defValue: Long): Long {
        return getPrefs(context).getLong(key, defValue)
    }

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return getPrefs(context).getBoolean(key, defValue)
    }

    fun putInt(context: Context, key: String, value: Int) {
        val pref = context.getSharedPreferences(PREF_POLICY, Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putInt(key, value)
        edit.apply()
    }

    fun putLong(context: Context, key: String, value: Long) {
        val pref = context.getSharedPreferences(PREF_POLICY, Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putLong(key, value)
        edit.apply()
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        val pref = context.getSharedPreferences(PREF_POLICY, Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.putBoolean(key, value)
        edit.apply()
    }

    /**
     * Writes only the first non-null value, in the order boolean, int, string, long. If both
     * boolValue and intValue are given, only the boolean is stored; if all are null, apply commits
     * an empty edit.
     */
    fun putValue(
        context: Context,
        key: String,
        boolValue: Boolean? = null,
        intValue: Int? = null,
        stringValue: String? = null,
        longValue: Long? = null
    ) {
        val pref = context.getSharedPreferences(PREF_POLICY, Context.MODE_PRIVATE)
        pref.edit().run {
            when {
                boolValue != null -> {
                    putBoolean(key, boolValue)
                }
                intValue != null -> {
                    putInt(key, intValue)
                }
                stringValue != null -> {
                    putString(key, stringValue)
                }
                longValue != null -> {
                    putLong(key, longValue)
                }
            }
            apply()
        }
    }

}
