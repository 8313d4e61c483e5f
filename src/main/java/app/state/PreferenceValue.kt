/*
 * Caches one preference value of type T under prefName, loading it from PolicyPrefs on first read
 * and writing through on each change. The loaded flag makes loadValue read storage once; after
 * that, getValue returns cachedValue and setValue persists and updates it. A missing key is seeded
 * with the defaultProvider result or defaultValue, and primitive or String values are also written
 * back. The branch taken depends on the runtime type of the default, so T must match what was
 * stored.
 */
package app.state

import android.content.Context
import app.policy.PolicyPrefs
import org.json.JSONArray
import org.json.JSONObject

/**
 * 带缓存的Preference值类
 * @param defaultProvider 构造函数中给出的defaultValue只能是String类型、Json类型、基本数据类型的常量值，
 *  如果需要返回自定义对象进行初始化，请使用[defaultProvider]，请在使用时评估好初始化的耗时
 */
class PreferenceValue<T>(val context: Context, private val prefName: String, defaultValue: T,
                         private val defaultProvider: (()->T?)? = null) {
    private var loaded: Boolean = false
    private var cachedValue: T = defaultValue

    fun loadValue(defaultValue: T): T {
        var result = defaultValue
        if (!loaded) {
            val pref = PolicyPrefs.getPrefs(context)
            if (pref.hasKey(prefName)) {
                // A stored JSON string is parsed again into the object. A default of any other
                // type keeps the default.
                result = when(defaultValue) {
                    is Int -> pref.getInt(prefName, 0) as T
                    is Boolean -> pref.getBoolean(prefName, true) as T
                    is Float -> pref.getFloat(prefName, 0f) as T
                    is Long -> pref.getLong(prefName, 0L) as T
                    is String -> pref.getString(prefName, "") as T
                    is JSONObject -> JSONObject(pref.getString(prefName, "")) as T
                    is JSONArray -> JSONArray(pref.getString(prefName, "")) as T
                    else -> defaultValue
                }
            } else {
                // JSON values are not written in this branch, so a JSON default is recomputed on
                // each new instance until setValue stores it.
                val value = defaultProvider?.invoke() ?: defaultValue
                result = value
                pref.openEditor().also {
                    when(value) {
                        is Int -> it.putInt(prefName, value)
                        is Boolean -> it.putBoolean(prefName, value)
                        is Float -> it.putFloat(prefName, value)
                        is Long -> it.putLong(prefName, value)
                        is String -> it.putString(prefName, value)
                        else -> {}
                    }
                }.apply()
            }
            loaded = true
        }
        return result
    }

    /**
     * cachedValue is passed as the default, so after the first load this simply returns the cache.
     */
    fun getValue(): T {
        val value = loadValue(cachedValue)
        if (value != cachedValue) {
            cachedValue = value
        }
        return cachedValue
    }

    fun setValue(value: T) {
        // A write is skipped only when the value equals the cache after loading. The !loaded check
        // forces the first write even when the value equals the default, and setting loaded stops
        // a later getValue from replacing it with storage.
        if (value != cachedValue || !loaded) {
            loaded = true
            PolicyPrefs.getPrefs(context).openEditor().also {
                // JSON values are stored as strings, which loadValue parses back. Other types are
                // not stored but are still cached.
                when(value) {
                    is Int -> it.putInt(prefName, value)
                    is Boolean -> it.putBoolean(prefName, value)
                    is Float -> it.putFloat(prefName, value)
                    is Long -> it.putLong(prefName, value)
                    is String -> it.putString(prefName, value)
                    is JSONObject -> it.putString(prefName, value.toString())
                    is JSONArray -> it.putString(prefName, value.toString())
                    else -> {}
                }
            }.apply()
            cachedValue = value
        }
    }
}
