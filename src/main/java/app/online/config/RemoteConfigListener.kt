/*
 * Declares the same two per-key callbacks as RemoteConfigCallback, plus an onStart hook.
 */
package app.online.config

import config.value.ConfigValue

interface RemoteConfigListener {

    fun onStart()
    fun onSuccess(key: String, value: ConfigValue)
    fun onResult(key: String, value: ConfigValue, valueDefault: ConfigValue)
}
