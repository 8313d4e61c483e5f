/*
 * Holds the config debugger's state in one shared instance. onRead does nothing unless the remote
 * source detector allows the debugger. When it is allowed, onRead locks items and either updates
 * the key's row in place or adds a new row, so rows stay in first-read order. platformName stays
 * empty until initUmeng or initYifan runs. The descriptions are read from the asset only the first
 * time configDescriptors is used.
 */
package com.ixtafen.config.debugger

import app.config.RemoteSourceDetector
import config.value.ConfigValue
import org.json.JSONObject
import region.RegionHelper

/**
 * The config debugger: a row for each key read so far, the switch that allows editing, and the
 * keys' descriptions (asset config_descriptions.json: key -> {"title", "description"}).
 */
class Debugger private constructor() {
    class Descriptor(val title: String?, val description: String?)
    class Switch(var value: Any?)

    /**
     * Starts false, so editing stays off until something sets value.
     */
    val editSwitch = Switch(false)
    val items = LinkedHashMap<String, DebuggerConfigInfo>()
    var platformName = ""
        private set

    /**
     * A missing or malformed asset is swallowed, which leaves the map empty or holding only the
     * keys read before the error. A missing title falls back to the key itself, and a missing
     * description to an empty string.
     */
    val configDescriptors: Map<String, Descriptor> by lazy {
        val descriptors = HashMap<String, Descriptor>()
        try {
            val json = RegionHelper.getContext().assets.open("config_descriptions.json").bufferedReader().use { JSONObject(it.readText()) }
            for (key in json.keys()) {
                val item = json.getJSONObject(key)
                descriptors[key] = Descriptor(item.optString("title", key), item.optString("description"))
            }
        } catch (e: Exception) {
        }
        descriptors
    }

    fun initUmeng() {
        platformName = "Umeng"
    }

    fun initYifan() {
        platformName = "Yifan"
    }

    companion object {
        @JvmStatic
        val instance = Debugger()

        @JvmStatic
        fun isAvailable(): Boolean = RemoteSourceDetector.isDebuggerAvailable

        /** Keeps the row of key up to date with the value just read. */
        @JvmStatic
        fun onRead(key: String, value: ConfigValue) {
            if (!isAvailable()) return
            synchronized(instance.items) {
                // An existing row is changed in place so it keeps its position in the ordered map.
                // Only a key seen for the first time appends a new row.
                instance.items[key]?.let { it.value = value } ?: instance.items.put(key, DebuggerConfigInfo(key, value))
            }
        }
    }
}
