/*
 * Resolves config values with no local store: an override, else a non-blank platform value, else
 * the default as STATIC. Each value is marked fixed as FORCE_APP while paramsHolder and then
 * loader are notified, then unfixed, logged with its source and reported as a first read to
 * platform.onValueRead and to Debugger.
 */
package config

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.core.DataManager
import com.ixtafen.config.debugger.Debugger
import config.value.ConfigValue
import config.value.StringConfigValue
import mimezo.log.ConfigLog

class StaticConfigManager(source: Int) : DataManager(source) {

    override fun fetch(key: String, default: String?): ConfigValue {
        val value = DataManager.findOverride(key)
            ?: platform.getConfigValue(key)?.takeUnless { it.string.isBlank() }
            ?: StringConfigValue(EwConfigSDK.ValueSource.STATIC, default)
        // No takeFallback result is applied here, so the caller gets the same object the listeners
        // saw.
        value.setFixed(true)
        value.setSource(EwConfigSDK.ValueSource.FORCE_APP)
        EwConfigSDK.paramsHolder?.onSuccess(key, value)
        EwConfigSDK.loader?.onSuccess(key, value)
        value.setFixed(false)
        val logger = ConfigLog
        if (logger.isLoggable()) {
            logger.log("getValue", "[$key:${value.string}]", when (value.source) {
                EwConfigSDK.ValueSource.STATIC -> "source:static"
                EwConfigSDK.ValueSource.LOCAL -> "source:local"
                EwConfigSDK.ValueSource.REMOTE -> "source:remote"
                EwConfigSDK.ValueSource.FORCE_ADB -> "source:force_adb"
                EwConfigSDK.ValueSource.FORCE_APP -> "source:force_app"
                EwConfigSDK.ValueSource.FORCE_REMOTE -> "source:force_remote"
                EwConfigSDK.ValueSource.FORCE_DEBUG -> "source:force_debug"
            })
        }
        platform.onValueRead(key, value, true);
        Debugger.onRead(key, value)
        return value
    }

}
