/*
 * Turns each entry of a JSON object into a remote-sourced string value. It stores the value for
 * lookup, then reports it to valueListener if one is set, once per key.
 */
package com.ixtafen.config.util

import com.ixtafen.config.EwConfigSDK
import config.value.ConfigValue
import config.value.LayeredConfigValue
import config.value.StringConfigValue
import org.json.JSONObject

/**
 * Reads a flat JSON object of config values; each one is kept for lookup and handed to
 * valueListener.
 */
class IxtafenParse {
    var valueListener: ((String, ConfigValue) -> Unit)? = null
    private val values = HashMap<String, LayeredConfigValue>()

    fun parseJson(json: JSONObject) {
        for (key in json.keys()) {
            // Every value is taken as text. A later parse overwrites keys it repeats and never
            // removes keys that are absent from it.
            val value = StringConfigValue(EwConfigSDK.ValueSource.REMOTE, json.optString(key))
            values[key] = value
            valueListener?.invoke(key, value)
        }
    }

    fun lookup(key: String): LayeredConfigValue? = values[key]
}
