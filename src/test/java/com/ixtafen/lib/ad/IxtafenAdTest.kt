/*
 * Robolectric tests that drive the ad layer through its public entry points and check what the
 * user would see: interstitial pacing, banner placement, rewarded-video answers, load retries,
 * splash display, the launch flow's consent and play-time checks, exit, and house native ads.
 * Every test starts from singletons reset in setUp. Time moves only through the paused main looper
 * via idle, so every delay asserted below is simulated milliseconds, not wall time. Ads show up as
 * views whose text names their kind, and find locates them in the view tree.
 */
package com.ixtafen.lib.ad

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ads.adapter.EmptyAdAdapter
import ads.topon.AdManager
import app.policy.BootTimeManager
import app.policy.PolicyPrefs
import callbacks.ResultCallback
import com.cyvanix.framework.utils.SharedPreferencesHelper
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import nativead.manager.NativeAdManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import region.RegionHelper
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IxtafenAdTest {
    private lateinit var activity: AppCompatActivity

    /**
     * Advances the paused main looper's clock by millis and runs whatever falls due; with the
     * default of 0 it only runs tasks already due, so time never moves unless a test asks.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Before
    fun setUp() {
        // SdkX, AdManager and IxtafenAd are one object each for the whole test run: each test
        // starts them anew, as a new process would.
        AdManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(AdManager, false)
        com.ixtafen.ads.SdkX::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }.setBoolean(null, false)
        IxtafenAd.initialized.set(false)
        // Clears the ad slots so init builds them again instead of reusing ones that an earlier
        // test loaded, showed or left failing.
        AdManager.videoAd = null; AdManager.interstitialAd = null; AdManager.bannerAd = null; AdManager.splashAd = null
        // Interstitials are allowed under this channel; the first test shows another channel
        // refusing them.
        RegionHelper.setChannel("official")
        IxtafenAd.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        activity = controller.get()
        var granted: Boolean? = null
        // The login step must answer true synchronously, before the activity is even started, as
        // the next assertion checks.
        sdkX.launchFlow(activity, listOf(LaunchAction.LOGIN)) { _, ok -> granted = ok }
        assertEquals(true, granted)
        controller.start().resume()
        // Runs work posted during start and resume, which is when the launch splash appears (see
        // the splash test).
        idle()
    }

    @After
    fun tearDown() {
        System.clearProperty("standin.ad_no_fill")
        System.clearProperty("standin.topon_splash_adapter")
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals kind, or null if
     * there is none; a partial label does not match.
     */
    private fun find(view: View, kind: String): View? = when {
        view is TextView && view.text == kind -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), kind) }.firstOrNull()
        else -> null
    }

    @Test
    fun theAppsControllerPacesInterstitialsAndItsListenerCountsRewardedShows() {
        val controller = IxtafenAd.getAdController()!!
        // The app's controller refuses at launch and allows after 30 s, so its first cooldown ends
        // between those points; the jrtt channel then refuses even after the cooldown.
        assertFalse(controller.canShowInterstitial(SceneInfo()))
        idle(30_000)
        assertTrue(controller.canShowInterstitial(SceneInfo()))
        RegionHelper.setChannel("jrtt")
        assertFalse(controller.canShowInterstitial(SceneInfo()))
        RegionHelper.setChannel("official")

        // This is the persisted rewarded-show counter, read with a default of 1; the listener the
        // app installs must raise it by exactly one for a finished video, here after 6 s.
        val before = SharedPreferencesHelper.getValue("user_reward_show_num", 1)
        assertTrue(IxtafenAd.showVideo(activity, "v1") { _: AdInfo, _: Boolean -> })
        idle(6_000)
        assertEquals(before + 1, SharedPreferencesHelper.getValue("user_reward_show_num", 1))
    }

    @Test
    fun theControllersRulesFirstCooldownGapLevelsAndSwitch() {
        var level = 0
        // A controller with its own config: a 10 s first cooldown, a 20 s cooldown after each
        // interstitial, a 5 s wait after a video, and levels gated by offset 2 and step 3.
        val ctrl = object : com.ixtafen.lib.ad.controller.AdControllerA() {
            override fun onGetDefConfig() = CtrlConfig().apply {
                insCtrl.firstCdTime = 10; insCtrl.cdTime = 20; insCtrl.offset = 2; insCtrl.step = 3; insCtrl.afVideoTime = 5
            }
            override fun onGetLevelNum() = level
        }
        val scene = SceneInfo()
        // At level 2 the only blocker is the 10 s first cooldown, so the check is refused now and
        // allowed after 10 s.
        level = 2
        assertFalse(ctrl.canShowInterstitial(scene))
        idle(10_000)
        assertTrue(ctrl.canShowInterstitial(scene))
        // Level 3 is refused, while level 5, three steps past offset 2, is allowed.
        level = 3
        assertFalse(ctrl.canShowInterstitial(scene))
        level = 5
        assertTrue(ctrl.canShowInterstitial(scene))
        // Showing an interstitial starts the 20 s cooldown.
        ctrl.onAdShow(AdInfo("interstitial", "", "", 0.0, null))
        assertFalse(ctrl.canShowInterstitial(scene))
        idle(20_000)
        // Closing a video after that cooldown has run out starts the 5 s after-video wait, so the
        // next check is still refused and the one 5 s later is allowed.
        ctrl.onAdClose(AdInfo("video", "", "", 0.0, null))
        assertFalse(ctrl.canShowInterstitial(scene))
        idle(5_000)
        assertTrue(ctrl.canShowInterstitial(scene))
        val off = object : com.ixtafen.lib.ad.controller.AdControllerA() {
            // With the switch off no other rule matters, and the check refuses right after
            // creation.
            override fun onGetDefConfig() = CtrlConfig().apply { insCtrl.mSwitch = false }
        }
        assertFalse(off.canShowInterstitial(scene))
    }

    @Test
    fun theBannerGoesIntoTheGivenLayoutAndOut() {
        val layout = LinearLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(layout)
        assertTrue(IxtafenAd.showBanner(activity, layout))
        assertNotNull(find(layout, "Banner ad"))
        IxtafenAd.hideBanner(activity)
        assertNull(find(layout, "Banner ad"))
        // The height is the screen width divided by 6.4, truncated, so a 1080-pixel-wide screen
        // would give 168; the sdkX ads property must report the same value.
        assertEquals((activity.resources.displayMetrics.widthPixels / 6.4f).toInt(), IxtafenAd.getBannerHeight(activity))
        assertEquals(ads.bannerHeight, IxtafenAd.getBannerHeight(activity))
    }

    @Test
    fun anInterstitialShowsWhenReadyAndAllowedAndNotOtherwise() {
        // The launch cooldown refuses the first attempt; the attempt after 30 s is shown.
        assertFalse(IxtafenAd.showInterstitial(activity))
        idle(30_000)
        assertTrue(IxtafenAd.showInterstitial(activity))
        assertNotNull(find(activity.window.decorView, "Interstitial ad"))
        // The interstitial removes itself within 3 s. Another one is then reported ready, but the
        // cooldown started by this show refuses it.
        idle(3_000)
        assertNull(find(activity.window.decorView, "Interstitial ad"))
        assertTrue(IxtafenAd.hasInterstitial(activity))
        assertFalse(IxtafenAd.showInterstitial(activity))
    }

    @Test
    fun aRewardedVideoAnswersOnceRewardedOrNot() {
        // Each rewarded answer appends its flag, so the list records both order and count; the
        // listener added and then removed would append false if removal failed.
        val results = mutableListOf<Boolean>()
        val removed = object : ResultCallback<AdInfo> { override fun onAdShow(data: AdInfo) { results.add(false) } }
        IxtafenAd.addAdListener(removed)
        IxtafenAd.removeAdListener(removed)
        assertTrue(IxtafenAd.showVideo(activity, "v1") { _: AdInfo, rewarded: Boolean -> results.add(rewarded) })
        // A video left alone ends within 5 s and answers true exactly once.
        idle(5_000)
        assertEquals(listOf(true), results)
        idle(1_000)
        assertTrue(IxtafenAd.showVideo(activity, "v1") { _: AdInfo, rewarded: Boolean -> results.add(rewarded) })
        // Clicking the video view before it ends makes it answer false, and only once, within the
        // next 6 s.
        find(activity.window.decorView, "Rewarded video ad")!!.performClick()
        idle(6_000)
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun aCustomAdapterThatCannotBeMadeLeavesTheEmptyOne() {
        val app = RuntimeEnvironment.getApplication()
        // The adapter is global, so the one in use is kept here and restored at the end for the
        // tests that follow.
        val kept = IxtafenAd.adapter
        // Points the manifest metadata at a class that does not exist; init must then keep the
        // EmptyAdAdapter set just before instead of failing.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
            .putString("ixtafen_ad_adapter", "no.such.Adapter")
        IxtafenAd.setAdAdapter(EmptyAdAdapter())
        // Clearing the flag lets init run again inside this test.
        IxtafenAd.initialized.set(false)
        IxtafenAd.init(app)
        assertTrue(IxtafenAd.adapter is EmptyAdAdapter)
        IxtafenAd.setAdAdapter(kept)
    }

    @Test
    fun aPlacementWithNoFillRetriesLoadingWithGrowingPauses() {
        // The video placement with this unit id gets no fill while the property is set; tearDown
        // clears it.
        System.setProperty("standin.ad_no_fill", "b5f0000000video")
        AdManager.videoAd!!.load()
        idle()
        // Drops the log of the first attempt so that only retries are counted.
        ShadowLog.clear()
        idle(4_000)
        // One retry is logged within 4 s. The next one is still absent at 11,999 ms after the
        // clear and present at 12,000 ms, so the second pause is longer than the first.
        assertEquals(1, ShadowLog.getLogsForTag("TopOn").count { it.msg.contains("b5f0000000video") })
        idle(7_999)
        assertEquals(1, ShadowLog.getLogsForTag("TopOn").count { it.msg.contains("b5f0000000video") })
        idle(1)
        assertEquals(2, ShadowLog.getLogsForTag("TopOn").count { it.msg.contains("b5f0000000video") })
        // After only failed attempts, no video is ready.
        assertFalse(IxtafenAd.hasVideo(activity))
    }

    @Test
    fun theSplashShowsAtLaunchAndOnReturnAndCanComeFromBeizi() {
        // The splash added at launch closes itself within 3 s.
        assertNotNull(find(activity.window.decorView, "Splash ad"))
        idle(3_000)
        assertNull(find(activity.window.decorView, "Splash ad"))

        // Routes the next splash load through the adapter class named in the property; after a 1 s
        // load, showSplash must display that adapter's splash.
        System.setProperty("standin.topon_splash_adapter", "com.ixtafen.hunter.topon.BeiziSplashAdapter,beizi-app,104")
        AdManager.splashAd!!.load()
        idle(1_000)
        AdManager.showSplash()
        assertNotNull(find(activity.window.decorView, "Beizi splash ad"))
    }

    @Test
    fun theLaunchFlowAsksForConsentThenChecksTheGameTimeAndAnswers() {
        val app = RuntimeEnvironment.getApplication()
        // The inputs the play-time check judges are a birthday about twelve years before now and a
        // clock moved to a weekday morning in GMT+8; together they must make it answer false.
        PolicyPrefs.putLong(app, "user_birthday", System.currentTimeMillis() - 12L * 365 * 86_400_000)
        val tuesdayMorning = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8")).apply {
            set(2026, java.util.Calendar.MARCH, 3, 10, 0)
        }
        BootTimeManager.updateTimeOffset(app, tuesdayMorning.timeInMillis)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        var answer: Pair<LaunchAction, Boolean>? = null
        // The callback keeps only the last answer, so the assertion sees which step ended the flow
        // and with what result.
        sdkX.launchFlow(controller.get(), listOf(LaunchAction.SHOW_POLICY, LaunchAction.CHECK_GAME_TIME)) { action, ok -> answer = action to ok }
        controller.start().resume()
        // The first dialog is consent. Agreeing must be recorded before the second dialog, for
        // play time, is confirmed.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(com.ixtafen.policy.EwPolicySDK.isPolicyAgreed(app))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(LaunchAction.CHECK_GAME_TIME to false, answer)
    }

    @Test
    fun exitEndsThroughItsCallback() {
        var exited = false
        // Exit waits for the dialog's positive button and calls back once the looper runs.
        sdkX.exit(activity) { exited = true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(exited)
    }

    @Test
    fun nativeAdsFillTheListAndAClickOpensTheStoreAndGivesAnother() {
        // Remote config for this test only: native ads are on, two list slots start at position 1
        // every 3 rows without repeating, and three apps are weighted 3, 2 and 1.
        val file = File.createTempFile("remote", ".json").apply { deleteOnExit() }
        file.writeText(org.json.JSONObject().put("native_switch", "1").put("native_ads", """{"listAdConfig": {"count": 2, "offset": 1, "interval": 3, "repeat": false},
            "bannerAdConfig": {"count": 1, "offset": 0, "interval": 1, "repeat": false},
            "apps": [{"name": "Quiz A", "pkg": "com.example.a", "weight": 3, "images": [{"url": "a.png"}]},
                     {"name": "Quiz B", "pkg": "com.example.b", "weight": 2, "images": [{"url": "b.png"}]},
                     {"name": "Quiz C", "pkg": "com.example.c", "weight": 1, "images": [{"url": "c.png"}]}]}""").toString())
        System.setProperty("standin.remote_config", file.path)
        // Loads through the umeng source; idle lets the load finish before the manager is created.
        com.ixtafen.lib.config.ConfigLoader.load(RuntimeEnvironment.getApplication(), "umeng")
        idle()
        val manager = NativeAdManager.create(activity, object : NativeAdManager.AdReadyCallback { override fun isReady() = true })
        // Offering 40 rows yields only two ads because count is 2 and repeat is false; the first
        // lands on offset 1, and two different apps fill the two slots.
        val placed = (0 until 40).mapNotNull { manager.tryInsertAd(it) }
        assertEquals(2, placed.size)
        val first = placed[0]
        assertEquals(1, first.position)
        assertTrue(first.nativeAd.name != placed[1].nativeAd.name)
        // Asking for the ad at a placed position starts a store activity for that app's package
        // and fills the slot with a different app.
        val replaced = manager.getAdForPosition(activity, first.position)!!
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=${first.nativeAd.pkg}", store.dataString)
        assertTrue(replaced.nativeAd.name != first.nativeAd.name)

        val tracked = mutableListOf<String>()
        // Tracking goes through a replaceable tracker, which here only records event keys.
        com.ixtafen.nativead.AdManager.tracker = common.Tracker { key, _ -> tracked.add(key) }
        first.nativeAd.materialId = "m1"
        // Showing the same material twice under each of two versions yields one ad_show per
        // version, so a repeat within a version is not tracked.
        for (version in listOf("1", "1", "2", "2")) {
            com.ixtafen.nativead.AdManager.currentVersion = version
            com.ixtafen.nativead.AdManager.trackAdShow(first.nativeAd)
        }
        assertEquals(listOf("ad_show", "ad_show"), tracked)
        System.clearProperty("standin.remote_config")
    }
}
