package config.remote

import config.value.ConfigValue
import config.value.LayeredConfigValue

/**
 * A source that provides nothing: every lookup returns null, and onValueRead ignores its input.
 */
class EmptyConfig : ConfigBase() {
    override val sourceName: String = "empty_config_data"

    override fun isRemoteFirst(paramName: String): Boolean? {
        return null
    }

    override fun onValueRead(
        paramName: String,
        value: ConfigValue,
        forceUpdate: Boolean
    ) {
    }

    override fun getConfigValue(paramName: String): LayeredConfigValue? {
        return null
    }
}
