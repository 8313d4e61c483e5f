/*
 * Runs ConfigParser.parseConfigs under Robolectric on small JSON payloads and checks which
 * candidate values of config "k" survive, and in what order. setUp fixes the BuildInfo fields that
 * conditions compare against. parse wraps a conditions array and a values array into one
 * switched-on payload. The tests cover version rules, time windows, sampling, malformed
 * properties, device lists and the master switch.
 */
package app.config

import com.ixtafen.config.EwConfigSDK
import config.value.StringConfigValue
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConfigParserTest {
    /**
     * Version 1.1.22, code 122, uuid device-1 and first version 1.0.0 are what the conditions
     * below match against.
     */
    @Before
    fun setUp() {
        BuildInfo.APPLICATION_ID = "com.dallevan.quiz.brain.out"
        BuildInfo.VERSION_NAME = "1.1.22"
        BuildInfo.versionCode = 122
        BuildInfo.UUID = "device-1"
        BuildInfo.firstVersionName = "1.0.0"
    }

    /**
     * The double !! makes the test fail if parsing gives null or leaves out "k". Each pair holds a
     * value and its condition data.
     */
    private fun parse(conditions: String, values: String, randomMap: JSONObject = JSONObject()) =
        ConfigParser.parseConfigs(JSONObject("""{"switch": true, "conditions": $conditions,
            "configs": [{"name": "k", "values": $values}]}"""), randomMap)!!["k"]!!

    @Test
    fun versionFiltersCompareAsSemanticVersions() {
        val values = """[{"value": "gt", "condition": 1}, {"value": "lt", "condition": 2}, {"value": "first", "condition": 3}]"""
        // Part by part, 1.1.22 is greater than 1.1.3 (22 > 3), while as plain strings "1.1.22"
        // sorts first. So condition 1 matching and condition 2 failing proves a semantic
        // comparison. Condition 3 needs both its rules: 1.0.0 ≤ 1.0.0 and 122 in the list.
        val matched = parse("""[{"cond_version": 1, "version_name": {"rule": "gt", "value": "1.1.3"}},
            {"cond_version": 2, "version_name": {"rule": "lt", "value": "1.1.3"}},
            {"cond_version": 3, "first_version_name": {"rule": "lte", "value": "1.0.0"}, "version_code": {"rule": "in", "value": "121,122"}}]""", values)
        // The expected order puts condition 3's value ahead of condition 1's, higher cond_version
        // first, and condition 2 leaves nothing.
        assertEquals(listOf("first", "gt"), matched.map { it.first })
    }

    @Test
    fun timeWindowsDropOrDeferAConditionAndTheNextCandidateStandsIn() {
        // In seconds, matching the time fields below.
        val now = System.currentTimeMillis() / 1000
        val matched = parse("""[{"cond_version": 1},
            {"cond_version": 2, "request_before_time": {"gmt": true, "time": ${now - 60}}},
            {"cond_version": 3, "request_after_time": {"gmt": true, "time": ${now + 3600}}}]""",
            """[{"value": "base", "condition": 1}, {"value": "expired", "condition": 2}, {"value": "later", "condition": 3}]""")
        // Condition 2 allowed requests only before a minute ago, so it is gone. Condition 3's time
        // lies an hour ahead, yet it is still listed, ahead of base.
        assertEquals(listOf("later", "base"), matched.map { it.first })
        assertEquals(false, matched[0].second.enableAbTest)
        // As a remote value, string reads the first candidate and takeFallback steps to the next
        // one.
        val value = StringConfigValue(EwConfigSDK.ValueSource.REMOTE, matched)
        assertEquals("later", value.string)
        assertEquals("base", value.takeFallback()!!.string)
    }

    @Test
    fun aSampledConditionKeepsItsDrawAcrossReads() {
        val randomMap = JSONObject()
        // An empty countries list matches no device, so "nobody" never appears.
        val conditions = """[{"cond_version": 7, "random_per": 0.5}, {"cond_version": 8, "countries": []}]"""
        val values = """[{"value": "sampled", "condition": 7}, {"value": "nobody", "condition": 8}]"""
        // The first parse draws for condition 7 and records the outcome in randomMap under "7".
        val first = parse(conditions, values, randomMap).map { it.first }
        assertTrue(randomMap.has("7"))
        assertFalse(first.contains("nobody"))
        // Five more parses sharing that map must repeat the first result exactly.
        repeat(5) { assertEquals(first, parse(conditions, values, randomMap).map { it.first }) }
        // A stored true gives exactly ["sampled"], and a stored false gives an empty list.
        assertEquals(randomMap.getBoolean("7"), first == listOf("sampled"))
    }

    @Test
    fun aNonObjectPropertyIsSkippedAndAConditionWithoutCondVersionDrawsAnewAtEachTime() {
        // A properties array with a bare string beside an object still parses, and v comes
        // through.
        assertEquals(listOf("v"), parse("""[{"cond_version": 1, "properties": ["x", {"name": "p", "value": "1"}]}]""",
            """[{"value": "v", "condition": 1}]""").map { it.first })
        for (rule in listOf("", ", \"ab_test\": \"t\"")) {
            // These conditions carry no cond_version, and the values point at condition 0. The run
            // is repeated with and without ab_test.
            val conditions = """[{"random_per": 0.5$rule}, {"cond_version": 1}]"""
            val values = """[{"value": "sampled", "condition": 0}, {"value": "base", "condition": 1}]"""
            val draws = (1..20).map {
                // Advances the paused main looper's clock by 1 ms before each parse.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
                "sampled" in parse(conditions, values).map { it.first }
            }
            // Both outcomes must appear. At a half chance each, all 20 draws agreeing has odds of
            // 2 × 0.5^20, about 2 in a million.
            assertEquals(setOf(true, false), draws.toSet())
        }
    }

    @Test
    fun aListedDeviceGetsItsOwnValueAndASwitchedOffConfigGivesNothing() {
        // The uuids list holds device-1, the UUID set in setUp, so "mine" comes first even though
        // values is empty.
        val map = ConfigParser.parseConfigs(JSONObject("""{"switch": true, "conditions": [],
            "configs": [{"name": "k", "devices": {"uuids": ["device-1"], "value": "mine"}, "values": []}]}"""), JSONObject())!!
        assertEquals("mine", map["k"]!![0].first)
        // With switch false, parseConfigs returns null rather than an empty map.
        assertNull(ConfigParser.parseConfigs(JSONObject("""{"switch": false, "configs": []}"""), JSONObject()))
    }
}
