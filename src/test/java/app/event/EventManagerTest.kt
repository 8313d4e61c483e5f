/*
 * Drives EventManager and EwEventSDK under Robolectric and checks what each analytics backend
 * logs, read back from ShadowLog by tag. Since EventManager keeps static state, setUp resets its
 * flags and user properties so each test starts uninitialized. Asynchronous calls are awaited by
 * polling the log; synchronous ones are read at once.
 */
package app.event

import android.app.Activity
import android.os.Bundle
import com.ixtafen.event.EwEventSDK
import com.ixtafen.lib.event.utils.CheckListUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import policy.consent.UserInfoManager
import region.RegionHelper
import util.KeyValueStore

@RunWith(RobolectricTestRunner::class)
class EventManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RegionHelper.setApplication(app)
        RegionHelper.setDebug(false)
        UserInfoManager.initUserInfo(app)
        // Both init flags go back to false so the init test can prove each backend starts only
        // once.
        EventManager.sdkInitialized.set(false)
        EventManager.eventInitialized.set(false)
        EventManager.userProperties.clear()
    }

    private fun lines(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** Waits for the SDK's worker thread to log a line under tag that contains text. */
    private fun awaitLine(tag: String, text: String): String {
        // Polls every 10 ms for up to 5 s, since async events are logged from a worker thread. On
        // timeout it fails and lists the lines it saw.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            lines(tag).firstOrNull { it.contains(text) }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $tag line with $text in ${lines(tag)}")
    }

    @Test
    fun theLogCallsReachFirebaseWithNameAndParameters() {
        EventManager.logEventAsyncMap(app, "ad_gift", mapOf("data" to "gift-3"))
        EventManager.logEventAsync(app, "level_end_country", Bundle().apply { putString("base", "12") })
        EventManager.logEvent(app, "ui", mapOf("data" to 4, "skipped" to true))
        assertEquals("event ad_gift {data=gift-3}", awaitLine("FirebaseAnalytics", "ad_gift"))
        assertEquals("event level_end_country {base=12}", awaitLine("FirebaseAnalytics", "level_end_country"))
        // logEvent dropped the Boolean "skipped" and kept data=4. Awaiting "event ui" anchors on
        // the name itself.
        assertEquals("event ui {data=4}", awaitLine("FirebaseAnalytics", "event ui"))
    }

    @Test
    fun trackedEventsTakeTheGlobalPropertiesUnderTheirOwn() {
        EventManager.setGlobalProperty("area_id", "a1")
        EventManager.setGlobalProperty("pos", "p1")
        // The event's own pos overrides the global p1, while area_id=a1 is still added.
        EventManager.trackEventMap("level_end", mapOf("pos" to "own"))
        // The expected line adds ad_id, ad_type=video and has_ad=1 for the id video_7 with true,
        // plus both globals.
        EventManager.trackAdButtonShow("video_7", true)
        // A null global removes it, so plain, sent with a null map, carries only pos=p1.
        EventManager.setGlobalProperty("area_id", null)
        EventManager.trackEvent("plain", null)
        // These track calls are read right away with no wait, and only the lines starting with
        // "event" are compared.
        val events = lines("YFDataAgent").filter { it.startsWith("event") }
        assertEquals(listOf("event level_end {area_id=a1, pos=own}",
            "event ad_btnshow {ad_id=video_7, ad_type=video, area_id=a1, has_ad=1, pos=p1}",
            "event plain {pos=p1}"), events.map { sortedLine(it) })
    }

    /**
     * Sorts the parameters so the test does not depend on map order. "event e {b=2, a=1}" becomes
     * "event e {a=1, b=2}", and "{}" stays "{}".
     */
    private fun sortedLine(line: String): String {
        val name = line.substringBefore(" {")
        val params = line.substringAfter("{").removeSuffix("}").split(", ").filter { it.isNotEmpty() }.sorted()
        return "$name {${params.joinToString(", ")}}"
    }

    @Test
    fun userPropertiesAreSetOnceOrAddedUp() {
        EventManager.setUserProperty("vip", "yes")
        EventManager.setUserPropertyOnce("first_channel", "official")
        EventManager.setUserPropertyOnce("first_channel", "other")
        EventManager.accumulateUserProperty("coins", 5)
        EventManager.accumulateUserProperty("coins", 3)
        // The second setOnce logs the first value again, and each accumulate logs the running
        // total: 5, then 5 + 3 = 8.
        assertEquals(listOf("user_set {vip=yes}", "user_set_once first_channel=official",
            "user_set_once first_channel=official", "user_add coins=5", "user_add coins=8"), lines("YFDataAgent"))
    }

    @Test
    fun adjustGetsItsTokenAndResumeAndPauseGoInOrder() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        EventManager.trackAdjustEvent("1ysu3j")
        // The Adjust log line names the event by the token it was sent with.
        assertEquals("event 1ysu3j", awaitLine("Adjust", "event"))
        ShadowLog.clear()
        EventManager.onResume(activity)
        EventManager.onPause(activity)
        // Keeps the tag plus the first word of each Adjust or Umeng message.
        val order = ShadowLog.getLogs().filter { it.tag == "Adjust" || it.tag == "Umeng" }.map { "${it.tag} ${it.msg.substringBefore(' ')}" }
        // Resume runs Adjust and then Umeng; pause runs them in reverse.
        assertEquals(listOf("Adjust resume", "Umeng resume", "Umeng pause", "Adjust pause"), order)
    }

    @Test
    fun initAndInitAnalyticsStartTheBackEndsOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Two full rounds of init calls, yet each backend must log its start only once.
        repeat(2) {
            EventManager.init(app)
            EventManager.initAnalytics(activity)
        }
        assertEquals(listOf("pre-init umeng-app-key channel official", "init umeng-app-key channel official"), lines("Umeng"))
        assertEquals(listOf("start app token adjust-app-token (production)"), lines("Adjust"))
        assertEquals(1, lines("YFDataAgent").count { it.startsWith("init") })
        // single() fails unless there is exactly one Firebase line, the uuid user property.
        assertEquals("user property ixtafen_sdk_uuid=${UserInfoManager.userInfo.uuid}", lines("FirebaseAnalytics").single())
    }

    @Test
    fun devModeCollectsEventsAndChecksThemAgainstThePlan() {
        RegionHelper.setDebug(true)
        EventManager.loadCollectInfo()
        EventManager.trackEventMap("ad_gift", mapOf("data" to "x"))
        EventManager.trackEventMap("ad_gift", mapOf("other" to "y"))
        // In debug mode the collected events are stored as JSON under this key, and two ad_gift
        // calls give num 2.
        val collected = KeyValueStore.getString("ixtafen_event_collect", "")
        assertTrue(collected, collected.contains("\"name\":\"ad_gift\",\"num\":2"))
        assertTrue(ShadowLog.getLogsForTag("IxtafenSdk").any { it.msg.contains("ad_gift") })
        // One call had data and one did not; the expected plan state for ad_gift is 2.
        assertEquals(2, CheckListUtil.getStatusList().first { it.name == "ad_gift" }.state)
        // RegionHelper is static, so debug is switched off again; setUp does the same.
        RegionHelper.setDebug(false)
    }

    @Test
    fun theEventSdkSendsToOnePlatformOrAll() {
        // The default parameter build=cn is attached to every platform's events.
        EwEventSDK.addDefaultEventParameters(app, "build", "cn")
        EwEventSDK.firebasePlatform.logEvent(app, "only_firebase")
        EwEventSDK.logEvent(app, "everywhere", mapOf("n" to 1))
        EwEventSDK.yifanPlatform.setUserProperty(app, "tier", "gold")
        assertEquals(listOf("event only_firebase {build=cn}", "event everywhere {build=cn, n=1}"), lines("FirebaseAnalytics"))
        assertEquals(listOf("event everywhere {build=cn, n=1}"), lines("Umeng"))
        // The yifan user property reaches only YFDataAgent, while the shared event reaches all
        // three backends.
        assertEquals(listOf("event everywhere {build=cn, n=1}", "user_set {tier=gold}"), lines("YFDataAgent"))
        assertEquals("gold", EwEventSDK.getProperty("tier"))
        // Default parameters are static, so the parameter is removed before later tests run.
        EwEventSDK.removeDefaultEventParameters(app, "build")
    }
}
