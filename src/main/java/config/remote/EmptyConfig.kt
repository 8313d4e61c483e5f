package config.remote

import config.value.ConfigValue
import config.value.LayeredConfigValue

/**
 * A source that provides nothing: every lookup returns null, and storeValue discards its input.
 */
class EmptyConfig : ConfigBase() {
    override val sourceName: String = "empty_config_data"

    override fun getBoolean(paramName: String): Boolean? {
        return null
    }

    override fun storeValue(
        paramName: String,
        value: ConfigValue,
        forceUpdate: Boolean
    ) {
    }

    override fun getConfigValue(paramName: String): LayeredConfigValue? {
        return null
    }
}
