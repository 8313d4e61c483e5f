/*
 * Base for config managers. The constructor maps the requested source number to a ConfigBase
 * platform and falls back to EmptyConfig when that source is unavailable, while subclasses supply
 * fetch. Every typed getter goes through resolve, which fetches the raw value with the default as
 * text and then converts it. It returns the default for STATIC values or failed conversions. The
 * companion also looks up debugger and ADB-property overrides for a key.
 */
package com.ixtafen.config.core

import app.config.RemoteSourceDetector
import app.config.SystemProperties
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.debugger.Debugger
import com.ixtafen.config.platform.CustomPlatform
import com.ixtafen.config.platform.IxtafenPlatform
import com.ixtafen.config.platform.UmengPlatform
import com.ixtafen.config.platform.YifanPlatform
import config.remote.ConfigBase
import config.remote.EmptyConfig
import config.remote.FirebaseConfig
import config.value.ConfigValue
import config.value.LayeredConfigValue
import config.value.StringConfigValue
import com.ixtafen.debugger.DebuggerDataManager

abstract class DataManager(sourceValue: Int) {
    val platform: ConfigBase
    /**
     * Holds the number after the availability check, so it becomes 6 when the requested source
     * cannot be used; RemoteSource.isSupport compares against it.
     */
    val sourceType: Int

    abstract fun fetch(key: String, default: String?): ConfigValue

    init {
        sourceType = resolveAvailability(sourceValue)
        // Example: 3 with Yifan unavailable becomes 6 and gets EmptyConfig. So do 5 and any value
        // outside 1 to 4.
        platform = when (sourceType) {
            SOURCE_FIREBASE -> FirebaseConfig()
            SOURCE_UMENG -> UmengPlatform()
            SOURCE_YIFAN -> YifanPlatform()
            SOURCE_CUSTOM -> CustomPlatform()
            SOURCE_IXTAFEN -> IxtafenPlatform()
            else -> EmptyConfig()
        }
    }

    fun getBooleanValue(key: String, default: Boolean): Boolean {
        return resolve(key, default) { it.getBoolean() }
    }



    fun getLongValue(key: String, default: Long): Long {
        return resolve(key, default) { it.getLong() }
    }

    fun getIntValue(key: String, default: Int): Int {
        return resolve(key, default) { it.getInt() }
    }

    fun getFloatValue(key: String, default: Float): Float {
        return resolve(key, default) { it.getFloat() }
    }

    fun getDoubleValue(key: String, default: Double): Double {
        return resolve(key, default) { it.getDouble() }
    }

    fun getStringValue(key: String, default: String): String {
        return resolve(key, default) { it.getString() }
    }

    fun getState(): Int {
        return platform.refreshLevel
    }

    fun <T> resolve(
        key: String,
        default: T,
        extract: (ConfigValue) -> T
    ): T {
        // toString gives fetch a text fallback, e.g. 0L becomes "0" and false becomes "false".
        val raw = fetch(key, default.toString())
        // STATIC values skip conversion, so the typed default wins whatever text fetch returned.
        if (raw.getSource() == EwConfigSDK.ValueSource.STATIC) {
            return default
        }
        // Any Exception from extract yields the default instead of propagating.
        return try {
            extract(raw)
        } catch (e: Exception) {
            default
        }
    }

    companion object {
        private const val SOURCE_FIREBASE = 1
        private const val SOURCE_UMENG = 2
        private const val SOURCE_YIFAN = 3
        private const val SOURCE_CUSTOM = 4
        private const val SOURCE_IXTAFEN = 5
        private const val SOURCE_NONE = 6

        /**
         * Read once when the companion is initialized; later property changes apply only if this
         * var is assigned again.
         */
        var isDebugEnabled: Boolean = SystemProperties.getBooleanProperty(
            "debug.mimezo.config"
        )

        /**
         * Debugger values win over ADB properties. Blank values are skipped, and null means no
         * override. Example: key "ad_on" reads debugger entry "config_ad_on", then property
         * "debug.mimezo.config.ad_on".
         */
        internal fun findOverride(key: String): LayeredConfigValue? {
            if (Debugger.isAvailable()) {
                DebuggerDataManager.getDebugValue(
                    "config_" + key
                )?.let {
                    if (it.isNotBlank()) {
                        return StringConfigValue(EwConfigSDK.ValueSource.FORCE_DEBUG, it)
                    }
                }
            }

            // The ADB lookup runs only when isDebugEnabled is true, and also when a debugger entry
            // existed but was blank.
            if (isDebugEnabled) {
                SystemProperties.getSystemProperty(
                    "debug.mimezo.config." + key
                )?.let {
                    if (it.isNotBlank()) {
                        return StringConfigValue(EwConfigSDK.ValueSource.FORCE_ADB, it)
                    }
                }
            }

            return null
        }

        // The Ixtafen source is always treated as unavailable; unknown values are kept as they are.
        private fun resolveAvailability(value: Int): Int {
            val available = when (value) {
                SOURCE_FIREBASE -> RemoteSourceDetector.isFirebaseAvailable
                SOURCE_UMENG -> RemoteSourceDetector.isUmengAvailable
                SOURCE_YIFAN -> RemoteSourceDetector.isYifanAvailable
                SOURCE_IXTAFEN -> false
                else -> true
            }
            // Example: 2 with Umeng unavailable returns 6, and 9 returns 9, which the constructor
            // then maps to EmptyConfig.
            return if (available) value else SOURCE_NONE
        }
    }
}
