/*
 * Resolves config values by weighing a locally persisted copy against overrides and values from
 * the remote source given to the constructor. The constructor loads the stored JSON into
 * localCache. fetch then chooses local or remote by source rank and platform.isRemoteFirst,
 * notifies EwConfigSDK.loader and paramsHolder, and calls saveValue, which writes the whole json
 * object under the platform's storage key. Every read ends by reporting to platform.onValueRead
 * and Debugger.
 */
package config

import android.app.Application
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.core.DataManager
import com.ixtafen.config.debugger.Debugger
import com.ixtafen.policy.util.PolicySafeSharedPreferences as AnalyticsSafeSharedPreferences
import app.analytics.AnalyticsPrefs
import app.config.CounterHolder
import app.online.config.ConfigListener
import config.value.ConfigValue
import config.value.LayeredConfigValue
import config.value.StringConfigValue
import mimezo.log.ConfigLog
import org.json.JSONObject
import util.callbacks.CallbackSet
import java.util.HashSet

class RemoteConfigManager(
    application: Application,
    source: EwConfigSDK.RemoteSource,
    listener: CallbackSet<ConfigListener>
) : DataManager(when (source) {
    EwConfigSDK.RemoteSource.FIREBASE -> 1
    EwConfigSDK.RemoteSource.UMENG -> 2
    EwConfigSDK.RemoteSource.YIFAN -> 3
    EwConfigSDK.RemoteSource.CUSTOM -> 4
    EwConfigSDK.RemoteSource.IXTAFEN -> 5
}) {

    // String copy of every stored value; a present entry is what fetch treats as the local value.
    private val localCache = HashMap<String, String>()

    /*** 待保存的数据 */
    private val addMap = HashSet<String>()

    /*** 保存数据 */
    private var isSave = false

    private val prefs: AnalyticsSafeSharedPreferences = AnalyticsPrefs.getPreferences(application)

    private val json: JSONObject

    init {
        // When the platform entry is empty ("{}", length 2) and CounterHolder.counter is below 42,
        // reads "config_data" instead and copies it to the platform key if it holds anything.
        val dataStr = prefs.getString(platform.getStorageKey(), "{}")
        val str: String =
            if (CounterHolder.counter < 42 && dataStr.length == 2) prefs.getString(
                "config_data",
                "{}"
            ).apply {
                if (this.length > 2) {
                    val editor = prefs.openEditor()
                    editor.putString(platform.getStorageKey(), this)
                    editor.apply()
                }
            } else dataStr
        json = try {
            JSONObject(str)
        } catch (e: Exception) {
            JSONObject()
        }
        json.keys().forEach {
            localCache[it] = json.optString(it)
        }
        platform.initialize(application, listener)
    }

    override fun fetch(key: String, default: String?): ConfigValue {
        val localValue = localCache[key]?.let {
            StringConfigValue(EwConfigSDK.ValueSource.LOCAL, it)
        }
        // Overrides win over the platform, and a blank platform value counts as absent.
        val remoteValue = DataManager.findOverride(key)
            ?: platform.getConfigValue(key)?.takeUnless { it.string.isBlank() }

        val value: LayeredConfigValue =
            if (remoteValue != null && remoteValue.source.value >= EwConfigSDK.ValueSource.FORCE_ADB.value) {
                remoteValue
            } else if (localValue == null) {
                var fixValue: LayeredConfigValue =
                    remoteValue ?: StringConfigValue(EwConfigSDK.ValueSource.STATIC, default)
                if (platform.isRemoteFirst(key) != true || remoteValue == null) {
                    fixValue.setFixed(true)
                    fixValue.setSource(EwConfigSDK.ValueSource.FORCE_APP)
                    EwConfigSDK.loader?.onSuccess(key, fixValue)
                    EwConfigSDK.paramsHolder?.onSuccess(key, fixValue)
                    fixValue.setFixed(false)
                    fixValue.takeFallback()?.let { fixValue = it }
                }
                if (fixValue.source == EwConfigSDK.ValueSource.STATIC && default != null) saveValue(key, default)
                else saveValue(key, fixValue.string)
                fixValue
            } else if (remoteValue == null) {
                localValue
            } else if (remoteValue.source.value < EwConfigSDK.ValueSource.REMOTE.value || localValue.string == remoteValue.string) {
                saveValue(key, remoteValue.string)
                remoteValue
            } else {
                // Values differ: true saves and returns remote as FORCE_REMOTE, false relabels and
                // keeps local, null lets the listeners decide and saves only if the result differs
                // from local.
                when (platform.isRemoteFirst(key)) {
                    true -> {
                        EwConfigSDK.loader?.onResult(key, remoteValue, localValue)
                        EwConfigSDK.paramsHolder?.onResult(key, remoteValue, localValue)
                        saveValue(key, remoteValue.string)
                        StringConfigValue(EwConfigSDK.ValueSource.FORCE_REMOTE, remoteValue.string)
                    }

                    false -> {
                        localValue.changeSource(EwConfigSDK.ValueSource.FORCE_REMOTE)
                        localValue
                    }

                    else -> {
                        var fixValue: LayeredConfigValue = remoteValue
                        fixValue.setFixed(true)
                        fixValue.setSource(EwConfigSDK.ValueSource.FORCE_APP)
                        EwConfigSDK.loader?.onResult(key, fixValue, localValue)
                        EwConfigSDK.paramsHolder?.onResult(key, fixValue, localValue)
                        fixValue.setFixed(false)
                        fixValue.takeFallback()?.let { fixValue = it }
                        if (fixValue.string != localValue.string) {
                            saveValue(key, fixValue.string)
                        }
                        fixValue
                    }
                }
            }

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
        // The third argument reports whether no local value existed before this read.
        platform.onValueRead(key, value, localValue == null);
        Debugger.onRead(key, value)
        return value
    }

    // localCache is updated first, so fetch sees the value even when the write is deferred.
    // Example: "b" arrives while "a" is being written and is queued; the next save, of "c", puts
    // "b" and "c" into json and writes both. Errors are swallowed and the guard is still reset.
    fun saveValue(key: String, value: String) {
        localCache[key] = value
        if (isSave) {
            addMap.add(key);
            return
        }
        isSave = true
        try {
            if (addMap.isNotEmpty()) {
                val hashSet = HashSet(addMap);
                addMap.clear();
                hashSet.forEach {
                    localCache[it]?.also { string ->
                        json.put(it, string)
                    }
                }
            }
            json.put(key, value)
            val editor = prefs.openEditor()
            editor.putString(platform.getStorageKey(), json.toString())
            editor.apply()
        } catch (e: Exception) {
        }
        isSave = false
    }
}
