/*
 * Declares two callbacks for a config key: one receives the value, the other also receives its
 * default.
 */
package app.online.config

import config.value.ConfigValue

interface RemoteConfigCallback {

    fun onSuccess(
        key: String,
        value: ConfigValue
    )

    fun onResult(
        key: String,
        value: ConfigValue,
        valueDefault: ConfigValue
    )
}
