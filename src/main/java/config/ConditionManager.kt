/*
 * Keeps an in-memory cache of condition values parsed from a JSON config string, and persists both
 * that string and the JSON map that ConfigParser fills in while parsing. A background thread first
 * loads the stored string into the cache. After that, each getCondition call pulls the current
 * string from dataProvider and rebuilds the cache only when the text differs from the last one
 * seen. The load and every refresh are synchronized on the instance, so they never run at the same
 * time.
 */
package config

import android.app.Application
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.policy.util.PolicySafeSharedPreferences as AnalyticsSafeSharedPreferences
import app.analytics.AnalyticsPrefs
import app.config.ConfigParser
import config.value.LayeredConfigValue
import config.value.StringConfigValue
import org.json.JSONObject

class ConditionManager(
    application: Application,
    private val dataProvider: () -> String
) {

    private val prefs: AnalyticsSafeSharedPreferences = AnalyticsPrefs.getPreferences(application)

    /**
     * Passed into every parseConfigs call and written back after each successful parse, so
     * whatever ConfigParser records in it survives restarts; unreadable stored JSON starts it
     * empty.
     */
    private val conditionRandomMap = try {
        JSONObject(prefs.getString("conditionRandomMap", "{}"))
    } catch (e: Exception) {
        JSONObject()
    }

    private val conditionCache = HashMap<String, LayeredConfigValue>()

    /**
     * Last config text handled; refreshConditions compares against it so identical provider output
     * does no parsing or writing.
     */
    private var extraConfig = ""

    init {
        Thread {
            loadExtraConfig()
        }.start()
    }

    @Synchronized
    private fun loadExtraConfig(): Unit = prefs.getString("extra_config", "").run {
        extraConfig = this
        if (this.isEmpty()) {
            return
        }
        try {
            val map = ConfigParser.parseConfigs(JSONObject(this), conditionRandomMap)
            if (map != null) {
                val editor = prefs.openEditor()
                editor.putString("conditionRandomMap", conditionRandomMap.toString())
                editor.apply()

                map.forEach {
                    conditionCache[it.key] = StringConfigValue(
                        EwConfigSDK.ValueSource.REMOTE, it.value
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    @Synchronized
    fun getCondition(key: String): LayeredConfigValue? = refreshConditions().run {
        conditionCache[key]
    }

    @Synchronized
    fun refreshConditions() {
        val config = dataProvider()
        // Example: stored text A, provider returns B, so B is saved; if B parses, its map replaces
        // the cache, but an empty B, a null result or a parse error empties the cache instead.
        if (extraConfig != config) {
            var clearCache = true
            extraConfig = config
            val editor = prefs.openEditor()
            editor.putString("extra_config", extraConfig)
            if (extraConfig.isNotEmpty()) {
                (try {
                    ConfigParser.parseConfigs(JSONObject(config), conditionRandomMap)?.also {
                        editor.putString("conditionRandomMap", conditionRandomMap.toString())
                    }
                } catch (e: Exception) {
                    null
                })?.also {
                    clearCache = false
                    try {
                        conditionCache.clear()
                        it.forEach {
                            conditionCache[it.key] = StringConfigValue(
                                EwConfigSDK.ValueSource.REMOTE, it.value
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            if (clearCache) {
                conditionCache.clear()
            }
            editor.apply()
        }
    }
}
