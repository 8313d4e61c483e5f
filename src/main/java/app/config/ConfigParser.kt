/*
 * Turns a remote JSON document into a map from config name to candidate values, each paired with
 * the condition that must hold for it. parseConfigs first runs each object in "conditions" through
 * parseCondition, which checks it against BuildInfo, the default locale, the clock and random
 * sampling, and keeps the ones that pass, keyed by their id. It then reads "configs" and resolves
 * each value's condition id against that map, or goes straight to a per-device value when
 * BuildInfo.UUID is listed. conditionRandomMap belongs to the caller and is written here, so a
 * sampling outcome per condition id persists across calls; randomPerMap lasts for one parseConfigs
 * call only.
 */
package app.config

import com.vdurmont.semver4j.Semver
import model.ConfigCondition
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

object ConfigParser {

    /**
     * Returns null when "switch" is false or absent, or when "configs" is missing; otherwise it
     * returns one entry per named config, with the list sorted so the highest condition id comes
     * first.
     */
    fun parseConfigs(
        json: JSONObject,
        conditionRandomMap: JSONObject,
    ): HashMap<String, ArrayList<Pair<String, ConfigCondition>>>? {
        if (!json.optBoolean(/* name = */"switch")) {
            return null
        }

        val conditions: JSONArray = json.optJSONArray(/* name = */"conditions") ?: JSONArray()
        val sysApplicationId: String = BuildInfo.APPLICATION_ID
        val sysVersionName: String = BuildInfo.VERSION_NAME
        // applicationId is the Semver parsed from VERSION_NAME, and it is what version_name rules
        // compare against.
        val applicationId: Semver = Semver(sysVersionName)
        val sysFirstVersionName: String = BuildInfo.firstVersionName
        val firstVersionName: Semver = Semver(sysFirstVersionName)
        val versionCode: Int = BuildInfo.versionCode
        // Shared by all conditions in this call, so conditions with the same ab_test draw from one
        // split; see parseCondition.
        val randomPerMap: HashMap<String, Double> = HashMap()
        val conditionMap: HashMap<Int, ConfigCondition> = HashMap()

        val conditionLength = conditions.length()
        for (i in 0..<conditionLength) {
            val condition = conditions.optJSONObject(i) ?: continue
            val conditionItem = parseCondition(
                jsonObject = condition,
                sysApplicationId = sysApplicationId,
                applicationId = applicationId,
                versionCode = versionCode,
                firstVersionName = firstVersionName,
                conditionRandomMap = conditionRandomMap,
                randomPerMap = randomPerMap,
            )

            // Conditions that fail are left out, so any config value pointing at their id is
            // dropped below; a later condition with a repeated id replaces the earlier one.
            conditionItem?.let {
                conditionMap[it.id] = it
            }
        }

        // Id -1 marks a value forced by a device UUID match rather than by a parsed condition.
        val defaultConditionItem = ConfigCondition(/* id = */-1)

        // When "configs" is missing, the whole result is null even though the conditions were
        // already evaluated.
        val configs = json.optJSONArray(/* name = */"configs") ?: return null
        val configMap: HashMap<String, ArrayList<Pair<String, ConfigCondition>>> = HashMap()
        val configLength = configs.length()
        for (i in 0..<configLength) {
            val config = configs.optJSONObject(i) ?: continue
            val configName = config.optString(/* name = */"name")
            // Configs without a name are skipped; a repeated name overwrites the earlier entry in
            // configMap.
            if (configName.isEmpty()) continue

            val values = ArrayList<Pair<String, ConfigCondition>>()
            val devices = config.optJSONObject(/* name = */"devices")
            val deviceUuids = devices?.optJSONArray("uuids")
            // A device listed under devices.uuids gets only devices.value (an empty string if
            // absent), and the config's "values" list is ignored for it.
            if (deviceUuids != null) {
                val uuidsLength = deviceUuids.length()
                var isMatch = false
                for (j in 0..<uuidsLength) {
                    if (deviceUuids.optString(/* index = */j) == BuildInfo.UUID) {
                        isMatch = true
                        break
                    }
                }
                if (isMatch) {
                    val deviceValue = devices.optString("value")
                    configMap[configName] = arrayListOf(Pair(deviceValue, defaultConditionItem))
                    continue
                }
            }

            val valuePriority = config.optJSONArray(/* name = */"values")
            if (valuePriority != null) {
                val valuePriorityLength = valuePriority.length()
                for (j in 0..<valuePriorityLength) {
                    val vp = valuePriority.optJSONObject(/* index = */j)
                    // Entries whose "value" is missing or JSON null are skipped; values that
                    // aren't strings come back in their string form through optString.
                    if (vp != null && !vp.isNull("value")) {
                        val value = vp.optString("value")
                        // A missing "condition" reads as 0, so it resolves to a condition whose
                        // cond_version is 0, if one passed.
                        val priority = vp.optInt("condition")
                        val conditionItem = conditionMap[priority]
                        conditionItem?.let {
                            values.add(Pair(value, it))
                        }
                    }
                }
            }
            // Orders candidates by descending condition id, so ids 1, 7, 3 become 7, 3, 1; a
            // config with no surviving values still gets an empty list.
            values.sortWith(::compareByPriority)
            configMap[configName] = values
        }
        return configMap
    }

    private fun compareByPriority(
        left: Pair<String, ConfigCondition>,
        right: Pair<String, ConfigCondition>,
    ): Int {
        // 条件 id 越大越靠前
        return right.second.id - left.second.id
    }

    /**
     * 解析单个条件，返回 null 表示不满足。
     */
    fun parseCondition(
        jsonObject: JSONObject,
        sysApplicationId: String,
        applicationId: Semver,
        versionCode: Int,
        firstVersionName: Semver,
        conditionRandomMap: JSONObject,
        randomPerMap: HashMap<String, Double>,
    ): ConfigCondition? {
        // cond_version is the condition's id; absent means 0. Each check below returns null as
        // soon as it fails. The sampling step writes state, so it runs last, and a condition
        // rejected earlier never records a sample.
        val id: Int = jsonObject.optInt(/* name = */"cond_version")

        // Absent application, flavor or platform keys fall back to the device's own value, so only
        // an explicit mismatch rejects; a null flavor is compared as the empty string.
        if (jsonObject.optString(/* name = */"application", /* fallbackValue = */sysApplicationId)
            != sysApplicationId
        ) return null

        val flavor = BuildInfo.flavor
        if (jsonObject.optString(/* name = */"flavor", /* fallbackValue = */flavor ?: "")
            != BuildInfo.flavor ?: ""
        ) return null

        if (jsonObject.optString(/* name = */"platform", /* fallbackValue = */"android")
            != "android"
        ) return null

        // The version code, version name and first version name rules are each optional; the
        // matcher functions below show how each rule string is read.
        val versionCodeRule = jsonObject.optJSONObject(/* name = */"version_code")

        if (versionCodeRule != null && !matchesVersionCodeRule(versionCodeRule, versionCode)) {
            return null
        }

        val versionNameRule = jsonObject.optJSONObject(/* name = */"version_name")

        if (versionNameRule != null && !matchesVersionNameRule(versionNameRule, applicationId)) {
            return null
        }

        val firstVersionNameRule = jsonObject.optJSONObject("first_version_name")

        if (firstVersionNameRule != null && !matchesVersionNameRule(firstVersionNameRule, firstVersionName)) {
            return null
        }

        // languages and countries each pass when any listed code equals the default Locale's
        // language or country exactly, case-sensitively; a present but empty array rejects.
        val languages = jsonObject.optJSONArray("languages")
        if (languages != null) {
            val lang = Locale.getDefault().language
            var isMatch = false
            val languagesLength = languages.length()
            for (j in 0..<languagesLength) {
                if (languages.optString(/* index = */j) == lang) {
                    isMatch = true
                }
            }
            if (!isMatch) return null
        }

        val countries = jsonObject.optJSONArray(/* name = */"countries")
        if (countries != null) {
            val country = Locale.getDefault().country
            var isMatch = false
            val conutriesLength = countries.length()
            for (j in 0..<conutriesLength) {
                if (countries.optString(/* index = */j) == country) {
                    isMatch = true
                }
            }
            if (!isMatch) return null
        }

        val properties = jsonObject.optJSONArray(/* name = */"properties")
        // Properties with an empty name or value are dropped, and later duplicates win; the result
        // is null when the key is absent and an empty map when none survive.
        val propertiesMap: HashMap<String, String>? = if (properties != null) {
            val map = HashMap<String, String>()
            val propertiesLength = properties.length()
            for (i in 0..<propertiesLength) {
                val item = properties.optJSONObject(i)
                if (item != null) {
                    val propertyName = item.optString(/* name = */"name")
                    val propertyValue = item.optString(/* name = */"value")
                    if (propertyName.isNotEmpty() && propertyValue.isNotEmpty()) {
                        map[propertyName] = propertyValue
                    }
                }
            }
            map
        } else null

        val abTest = jsonObject.optString("ab_test")
        // optDouble yields NaN when random_per is absent, which fails the range test below, so
        // such conditions are never sampled.
        val randomPer = jsonObject.optDouble("random_per")

        var enableAbTest: Boolean? = null

        val requestBeforeTimeRule = jsonObject.optJSONObject(/* name = */"request_before_time")
        // 0 means no time rule applies; both times are given in seconds in the JSON and multiplied
        // by 1000 to get milliseconds.
        var requestBeforeTimeMillis: Long = 0
        if (requestBeforeTimeRule != null) {
            val isGmt = requestBeforeTimeRule.optBoolean("gmt")
            var ts = requestBeforeTimeRule.optInt("time") * 1000L
            // Without gmt, time is treated as local clock time and shifted by the zone's raw
            // offset; for example, time 28800 in UTC+8 gives 28800000 − 28800000 = 0.
            if (!isGmt) {
                ts -= TimeZone.getDefault().rawOffset.toLong()
            }
            // Once past the before-time, the condition is dropped; while still before it, the
            // condition passes with enableAbTest true and that time as its request time.
            if (System.currentTimeMillis() > ts) return null
            requestBeforeTimeMillis = ts
            enableAbTest = true
        }

        val requestAfterTimeRule = jsonObject.optJSONObject(/* name = */"request_after_time")
        // 未到 request_after_time 时使用该时间，否则沿用 request_before_time
        var requestTimeMillis: Long = requestBeforeTimeMillis
        if (requestAfterTimeRule != null) {
            val isGmt = requestAfterTimeRule.optBoolean("gmt")
            var ts = requestAfterTimeRule.optInt("time") * 1000L
            if (!isGmt) {
                ts -= TimeZone.getDefault().rawOffset.toLong()
            }
            // Only a future after-time takes effect: it sets enableAbTest false and becomes the
            // request time; once it has passed, the before-time (or 0) and its flag stay.
            if (System.currentTimeMillis() < ts) {
                enableAbTest = false
                requestTimeMillis = ts
            }
        }

        // Sampling only runs for a fraction strictly between 0 and 1; any other value keeps the
        // condition unconditionally.
        if (randomPer > 0 && randomPer < 1) {
            // isNull is true for an absent or JSON-null key, so a decision is drawn once per id
            // and then reused from conditionRandomMap.
            if (conditionRandomMap.isNull(id.toString())) {
                if (abTest.isEmpty()) {
                    // The seed mixes the clock with the id, so conditions parsed in the same
                    // millisecond draw differently.
                    val isRandom =
                        Random(System.currentTimeMillis() + id).nextDouble() < randomPer
                    conditionRandomMap.put(id.toString(), isRandom)
                    if (!isRandom) return null
                } else {
                    // [记录 AB test]
                    val abPer =
                        randomPerMap[abTest] ?: Random(System.currentTimeMillis() + id)
                            .nextDouble()
                    // Conditions sharing an ab_test split one draw. A miss carries forward the
                    // leftover abPer − randomPer, and a hit stores 100.0 so no later condition in
                    // this call can match. For example, a draw of 0.5 with random_per 0.3 misses
                    // and leaves 0.2; a next random_per of 0.4 then hits, and any further one
                    // misses.
                    val isRandom = abPer < randomPer
                    randomPerMap[abTest] = if (isRandom) {
                        100.0
                    } else {
                        abPer - randomPer
                    }
                    conditionRandomMap.put(id.toString(), isRandom)
                    if (!isRandom) return null
                }
            } else {
                // A stored false, or any stored value that optBoolean doesn't read as true,
                // rejects the condition.
                if (!conditionRandomMap.optBoolean(id.toString())) return null
            }
        }

        return ConfigCondition(
            id = id,
            enableAbTest = enableAbTest,
            requestTime = requestTimeMillis,
            properties = propertiesMap,
        )
    }

    fun matchesVersionCodeRule(
        versionCodeRule: JSONObject,
        versionCode: Int,
    ): Boolean {
        // Returns true when the rule string is unknown or, for comparison rules, when value isn't
        // an integer, so malformed rules never reject.
        val ruleValue = versionCodeRule.optString(/* name = */"rule")
        val value = versionCodeRule.optString(/* name = */"value")

        // regex & in/not in
        // "reg", "in", "nin"
        when (ruleValue) {
            "reg" -> {
                // containsMatchIn finds the pattern anywhere, so "2" matches code 120 unless the
                // pattern is anchored.
                return value.toRegex().containsMatchIn(input = versionCode.toString())
            }

            "in", "nin" -> {
                // Entries that don't parse as Int, including ones with surrounding spaces, are
                // skipped; the return inside runCatching exits the whole function because
                // runCatching is inline. For example, with value "100,101" and code 101, "in"
                // gives true and "nin" gives false.
                value.split(",").forEach {
                    runCatching {
                        if (it.toInt() == versionCode) {
                            return ruleValue == "in"
                        }
                    }
                }
                return ruleValue != "in"
            }
        }
        // Comparison rules check versionCode against value; for example, "lt" with value "120"
        // passes code 118 and rejects 120.
        runCatching { value.toInt() }.onSuccess { cur ->
            // "lt","gt","lte","gte","eq","neq"
            when (ruleValue) {
                // Less
                "lt" -> if (versionCode >= cur) return false
                // Greater
                "gt" -> if (versionCode <= cur) return false
                // Less than or equal
                "lte" -> if (versionCode > cur) return false
                // Greater than or equal
                "gte" -> if (versionCode < cur) return false
                // Equal
                "eq" -> if (versionCode != cur) return false
                // Not Equal
                "neq" -> if (versionCode == cur) return false
            }
        }
                .onFailure {
                    return true
                }
        return true
    }

    fun matchesVersionNameRule(
        versionNameRule: JSONObject,
        versionName: Semver,
    ): Boolean {
        // Uses the same rule strings as for version codes, matched on the Semver's text or through
        // Semver comparisons; an unrecognised rule returns true.
        val ruleValue = versionNameRule.optString(/* name = */"rule")
        val value = versionNameRule.optString(/* name = */"value")

        // regex & in/not in
        // "reg", "in", "nin"
        when (ruleValue) {
            "reg" -> {
                return value.toRegex().containsMatchIn(input = versionName.getValue())
            }

            "in" -> {
                // in and nin compare whole comma-split pieces to the version text exactly, without
                // trimming; for example, "1.2.0,1.3.0" contains "1.3.0".
                return value.split(",").contains(versionName.getValue())
            }

            "nin" -> {
                return !value.split(",").contains(versionName.getValue())
            }
        }
        var f = true
        when (ruleValue) {
            // Less
            "lt" -> f = versionName.isLowerThan(value)
            // Greater
            "gt" -> f = versionName.isGreaterThan(value)
            // Less than or equal
            "lte" -> f = versionName.isLowerThanOrEqualTo(value)
            // Greater than or equal
            "gte" -> f = versionName.isGreaterThanOrEqualTo(value)
            // Equal
            "eq" -> f = versionName.isEqualTo(value)
            // Not Equal
            "neq" -> f = !versionName.isEqualTo(value)
        }
        return f
    }
}
