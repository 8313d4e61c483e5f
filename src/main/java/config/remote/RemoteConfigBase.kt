/*
 * Adds A/B-test handling to remote sources: loadParamsConfig parses the params_config JSON into an
 * AbTestRule per parameter plus an optional multi_abTest map, and onValueRead uses those rules to
 * copy a target parameter's value into user properties. Until loadParamsConfig has run, the rule
 * map is empty, so isRemoteFirst returns null and onValueRead does nothing.
 */
package config.remote

import abtest.AbTestRule
import app.status.AppStatusPool
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.core.DataManager
import config.value.ConfigValue
import org.json.JSONObject

abstract class RemoteConfigBase : ConfigBase() {
    private var multiAbTestJson: JSONObject? = null
    private val abTestRules = HashMap<String, AbTestRule>()
    override fun onValueRead(paramName: String, value: ConfigValue, forceUpdate: Boolean) {
        // Values from sources ranked below REMOTE never drive user properties.
        if (value.getSource().value < EwConfigSDK.ValueSource.REMOTE.value) {
            return
        }
        val abTestRule = abTestRules[paramName]
        if (abTestRule != null) {
            val targetKey = abTestRule.getTargetKey()
            if (targetKey != null) {
                if (targetKey == paramName) {
                    return
                }
                // A DataManager override of the target wins over this source's own value.
                var configValue = DataManager.findOverride(targetKey)
                if (configValue == null) {
                    configValue = getConfigValue(targetKey)
                }
                if (configValue != null) {
                    val string = configValue.getString()
                    // Force-only rules fire just when forceUpdate is set, and putValue passes
                    // false.
                    if (string != null && string.isNotEmpty() && (forceUpdate || !abTestRule.isForceOnly())) {
                        val multiAbTestObj = multiAbTestJson
                        val buffer = StringBuilder()
                        // Example: multi_abTest {"a":"x","b":"y"}, target a with value v, and b
                        // stored in AppStatusPool as y2 gives "v,y2"; a stored b of z, or no
                        // stored b, adds nothing. Without the target key in the map the buffer
                        // stays empty.
                        if (multiAbTestObj != null && multiAbTestObj.has(targetKey)) {
                            buffer.append(string)
                            val keys = multiAbTestObj.keys()
                            while (keys.hasNext()) {
                                val abTestName = keys.next()
                                if (abTestName != targetKey) {
                                    val abTestPrefix =
                                        multiAbTestObj.optString(abTestName)
                                    val abTestValue =
                                        AppStatusPool.getString(abTestName)
                                            ?: continue
                                    if (abTestValue.startsWith(abTestPrefix)) {
                                        buffer.append(',')
                                        buffer.append(abTestValue)
                                    }
                                }
                            }
                        }
                        // isAbTest becomes forceUpdate, deciding whether the value is also sent as
                        // the abtest property.
                        setUserProperty(targetKey, string, abTestRule.isAbTest(), buffer.toString())
                    }
                }
            }
        }
    }


    override fun isRemoteFirst(paramName: String): Boolean? {
        return abTestRules[paramName]?.isRemoteFirst()
    }

    fun loadParamsConfig() {
        // Same precedence as onValueRead: DataManager first, then this source.
        val paramsConfig = DataManager.findOverride("params_config") ?: getConfigValue("params_config")
        paramsConfig ?: return
        val valStr = paramsConfig.getString() ?: return
        // A parse failure returns before any change; otherwise rules are merged into the map,
        // replacing same-named entries and keeping the rest.
        if (valStr.isNotEmpty()) {
            val json: JSONObject = try {
                JSONObject(valStr).also { paramsJson ->
                    multiAbTestJson = paramsJson.optJSONObject("multi_abTest")
                }
            } catch (e: Exception) {
                return
            }
            val keys = json.keys()
            while (keys.hasNext()) {
                val paramName = keys.next()
                val paramJson = json.optJSONObject(paramName) ?: continue
                abTestRules[paramName] = AbTestRule.fromJson(paramJson)
            }
        }
    }
}
