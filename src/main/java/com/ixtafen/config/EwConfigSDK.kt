/*
 * Reads config values through the active RemoteSource, which RemoteSourceDetector picks when the
 * object is initialized; typed reads are forwarded to it. Each RemoteSource constant owns its
 * DataManager and its own set of params-loaded listeners. That manager is a StaticConfigManager
 * built with the constant, and createImpInstance replaces it with a RemoteConfigManager bound to
 * the Application and the same listener set. Reads made before createImpInstance therefore go to
 * the static manager.
 */
package com.ixtafen.config

import android.app.Application

import app.config.RemoteSourceDetector
import app.online.config.ConfigListener
import app.online.config.OnlineParamProvider
import app.online.config.RemoteConfigCallback
import app.online.config.RemoteConfigListener
import com.ixtafen.config.core.DataManager
import config.value.ConfigValue
import config.RemoteConfigManager
import config.StaticConfigManager
import util.callbacks.CallbackSet

object EwConfigSDK {
    internal val firebaseSource = RemoteSource.FIREBASE
    internal val umengSource = RemoteSource.UMENG
    internal val yifanSource = RemoteSource.YIFAN
    internal val customSource = RemoteSource.CUSTOM
    internal val ixtafenSource = RemoteSource.IXTAFEN

    internal var activeSource: RemoteSource = RemoteSourceDetector.getRemoteSource()
    internal var loader: RemoteConfigListener? = null
    internal var paramsHolder: RemoteConfigCallback? = null
    internal var dataCache: OnlineParamProvider? = null

    /**
     * Reads go through whatever activeSource holds at call time, so reassigning it redirects all
     * later reads.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = activeSource.getBooleanValue(key, defaultValue)

    /** The source that the app reads. */
    @JvmStatic
    fun getRemoteConfig(): RemoteSource = activeSource

    enum class ValueSource(val value: Int) {
        STATIC(0),
        LOCAL(1),
        REMOTE(2),
        FORCE_APP(3),
        FORCE_REMOTE(4),
        FORCE_ADB(5),
        FORCE_DEBUG(6)
    }

    /**
     * IXTAFEN (5) is declared before CUSTOM (4), so ordinal and source differ for those two; match
     * on source, not ordinal.
     */
    enum class RemoteSource(val source: Int) {
        FIREBASE(1),
        UMENG(2),
        YIFAN(3),
        IXTAFEN(5),
        CUSTOM(4);

        /**
         * Stays null until createImpInstance runs. Calling it again replaces the manager but keeps
         * the listener set.
         */
        private var imp: DataManager? = null
        private val paramLoadedListeners = CallbackSet<ConfigListener>()
        private val defaultImp = StaticConfigManager(source)

        fun createImpInstance(application: Application) {
            imp = RemoteConfigManager(application, this, paramLoadedListeners)
        }

        internal fun getProxy(): DataManager {
            return imp ?: defaultImp
        }

        /**
         * False when DataManager's availability check turned the number into 6. For example, UMENG
         * (2) reports false when Umeng is unavailable.
         */
        fun isSupport(): Boolean {
            return getProxy().sourceType == source
        }

        fun loadState(): Int {
            return getProxy().getState()
        }

        fun addOnParamsLoadedListener(listener: ConfigListener) {
            paramLoadedListeners.register(listener)
        }

        fun removeOnParamsLoadedListener(listener: ConfigListener) {
            paramLoadedListeners.unregister(listener)
        }

        operator fun get(key: String): ConfigValue = getProxy().fetch(key, null)

        fun getBooleanValue(key: String, default: Boolean = false): Boolean = getProxy().getBooleanValue(key, default)
        fun getLongValue(key: String, default: Long = 0L): Long = getProxy().getLongValue(key, default)
        fun getIntValue(key: String, default: Int = 0): Int = getProxy().getIntValue(key, default)
        fun getFloatValue(key: String, default: Float = 0f): Float = getProxy().getFloatValue(key, default)
        fun getDoubleValue(key: String, default: Double = 0.0): Double = getProxy().getDoubleValue(key, default)
        fun getStringValue(key: String, default: String = ""): String = getProxy().getStringValue(key, default)

        fun getOnlineParam(key: String): String? {
            val value = get(key)
            // Only REMOTE values give a string; static, local and forced values give null.
            return if (value.getSource() == EwConfigSDK.ValueSource.REMOTE) value.getString() else null
        }
    }
}
