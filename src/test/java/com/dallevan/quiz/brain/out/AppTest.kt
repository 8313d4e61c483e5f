/*
 * Drives the whole app under Robolectric, from the consent dialog of LauncherActivity to
 * MainActivity hosting the Unity player, and checks each channel between Unity and Android.
 * NativeAgent.message and NativeAgent.action play Unity's side. NativeAgent.sent records what the
 * app sends to Unity as "channel/sub value", and NativeAgent.answers holds the answers to requests
 * by id. ByteMessageDispatcher, NativeAgent and ShadowLog keep state across tests, so setUp
 * empties them first. Time moves only when a test idles the main looper, which lets delays such as
 * the launcher's 3 seconds be checked exactly.
 */
package com.dallevan.quiz.brain.out

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import app.nativedata.BooleanNativeData
import app.nativedata.JaldeMexAdsData
import app.nativedata.StringNativeData
import com.cyvanix.framework.utils.DateTimeUtil
import com.dallevan.quiz.brain.out.dialog.LauncherDialog
import com.dallevan.quiz.brain.out.utils.AppConfigUtil
import com.ew.unity.android.ByteMessageDispatcher
import com.ew.unity.android.NativeAgent
import com.ew.unity.android.NativeSerializable
import com.ixtafen.lib.sdk.helper.LifeTimeHelper
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowSystem
import region.RegionHelper
import util.KeyValueStore
import java.security.MessageDigest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A getter, so each test sees the application Robolectric built for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs every main-looper task due within the given milliseconds and moves the clock by that
     * much; with 0 it runs only what is due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Before
    fun setUp() {
        // The dispatcher is one object for the whole run; each test's MainActivity registers anew.
        ByteMessageDispatcher.listeners.clear()
        NativeAgent.sent.clear()
        ShadowLog.clear()
    }

    /**
     * Privacy is marked as agreed, then the activity gets window focus and the looper is idled, so
     * work posted during start-up has run before the test looks.
     */
    private fun startMain(): MainActivity {
        RegionHelper.setAgreePrivacy(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.windowFocusChanged(true)
        idle()
        return controller.get()
    }

    /**
     * Counts the log lines under a tag that contain the text, so checks can compare counts before
     * and after an action.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).count { text in it.msg }

    /**
     * Serialises a value and returns the reader handle that Unity-side calls take as their
     * payload.
     */
    private fun payload(value: NativeSerializable) = NativeAgent.reader(NativeAgent.bytes(value))

    /**
     * Gathers the text of every TextView in the latest dialog, each followed by a space.
     */
    private fun dialogText(): String = ShadowDialog.getLatestDialog().window!!.decorView.let { texts(it) }

    /**
     * Searches depth-first for the first WebView under a view and gives null when there is none.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    private fun texts(view: View): String = when (view) {
        is android.widget.TextView -> view.text.toString() + " "
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun firstLaunchAsksConsentThenOpensTheGameAfterThreeSecondsAndALaterLaunchDoesNotAsk() {
        // Refusing twice in a row, each time on the latest dialog, must finish the launcher.
        val refused = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        repeat(2) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            idle()
        }
        assertTrue(refused.isFinishing)

        // This time the consent is accepted.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var main: Intent? = null
        // Polls in 100 ms steps until the launcher starts an activity, so the loop ends on the
        // first step at or past the delay.
        while (main == null) {
            idle(100)
            main = shadowOf(app).nextStartedActivity
        }
        // The app's clock is the device's: it starts with the process and advances with the looper.
        assertTrue(SystemClock.uptimeMillis() - App.startTime >= 3_000)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(launcher.isFinishing)

        // A third launch after consent must show no new dialog: the latest dialog is still the
        // earlier one, now closed.
        val consent = ShadowDialog.getLatestDialog()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() === consent && !consent.isShowing)
    }

    @Test
    fun unityHearsOfTheBackgroundOnlyWhenTheLastStartedActivityStops() {
        // The launcher starts MainActivity after its 3 s, and the main activity is built from that
        // very intent.
        RegionHelper.setAgreePrivacy(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        idle(3_000)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        main.windowFocusChanged(true)
        // Stopping the launcher while MainActivity is started must not report the background, so
        // only the foreground message has gone out.
        launcher.pause().stop().destroy()
        assertEquals(listOf("251658243/1"), NativeAgent.sent.filter { it.startsWith("251658243/") })
        // Resume logs are counted before the stop, and pausing must not add one.
        val resumes = logged("Umeng", "resume MainActivity")
        main.pause().stop()
        assertEquals(listOf("251658243/1", "251658243/2"), NativeAgent.sent.filter { it.startsWith("251658243/") })
        assertEquals(resumes, logged("Umeng", "resume MainActivity"))
        // In the background the life time must not grow, even after a minute of looper time.
        val lifeTime = LifeTimeHelper.getLifeTime()
        idle(60_000)
        assertEquals(lifeTime, LifeTimeHelper.getLifeTime())
    }

    @Test
    fun mainActivityShowsThePlayerAndHidesTheLauncherOnlyOnceUnityIsReady() {
        val main = startMain()
        assertTrue(main.findViewById<ViewGroup>(R.id.unity_layout).getChildAt(0) is UnityPlayer)
        // Without word from Unity the launcher stays up, even after 14 s.
        idle(14_000)
        assertEquals(View.VISIBLE, main.launcherDialog.visibility)

        // Message 115 from Unity hides the launcher within 3 s, and the app answers on the same
        // channel with an empty value, which shows as the trailing space.
        NativeAgent.message(115, 0, "")
        idle(3_000)
        assertEquals(View.GONE, main.launcherDialog.visibility)
        assertEquals(listOf("115/0 "), NativeAgent.sent.filter { it.startsWith("115/") })
    }

    @Test
    fun theLauncherWaitsOutItsThreeSecondsWhenTheTipsDialogClosesEarly() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // LauncherDialog is hosted in a plain AppCompatActivity, so it is checked apart from
        // MainActivity.
        val launcher = LauncherDialog(activity)
        var finished = 0
        launcher.setListener(object : LauncherDialog.FinishListener { override fun onFinish() { finished++ } })
        // The click opens the tips dialog, which the test later dismisses as the latest dialog.
        launcher.findViewById<View>(R.id.realnameTip).performClick()
        // The launcher's 3 s start now; its icon's 2 s fade starts once it is shown.
        App::class.java.getDeclaredField("startTime").apply { isAccessible = true }.setLong(null, ShadowSystem.currentTimeMillis())
        activity.setContentView(launcher)
        idle()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // Closing the tips early must not finish the launcher before its 3 s are up; one more 3 s
        // idle finishes it exactly once.
        assertEquals(0, finished)
        idle(3_000)
        assertEquals(1, finished)
    }

    @Test
    fun volumeKeysReachUnityAsADirection() {
        val main = startMain()
        // Up arrives as ++ and down as -- on channel 21, sub-channel 0, in the order pressed.
        for (key in listOf(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN)) {
            main.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        }
        assertEquals(listOf("21/0 ++", "21/0 --"), NativeAgent.sent.filter { it.startsWith("21/") })
    }

    @Test
    fun unityChannelsOpenPagesTrackEventsAndBlockClicks() {
        val main = startMain()
        // Message 27 carries a package name, which is turned into its Google Play details page.
        NativeAgent.message(27, 0, "com.example.game")
        idle()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game",
            shadowOf(app).nextStartedActivity.dataString)

        // Message 26 opens a share chooser titled with share_tip.
        NativeAgent.message(26, 0, "")
        idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(main.getString(R.string.share_tip), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())

        NativeAgent.message(34, 0, "gift")
        // The event goes out from EventManager's worker thread.
        for (i in 0 until 500) if (logged("FirebaseAnalytics", "event ad_gift") == 0) Thread.sleep(10)
        // The payload text arrives as the event's data parameter and is logged exactly once.
        assertEquals(1, logged("FirebaseAnalytics", "event ad_gift {data=gift}"))

        // Message 107 blocks touches with no idle, so it takes effect on the calling thread.
        NativeAgent.message(107, 0, "")
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)

        // Message 9 opens a dialog whose WebView holds the privacy policy page.
        NativeAgent.message(9, 0, "")
        idle()
        val page = webView(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("隐私政策"))

        // Message 113 opens a dialog whose text mentions real names.
        NativeAgent.message(113, 0, "")
        idle()
        assertTrue(dialogText().contains("实名"))
    }

    @Test
    fun unityActionsReachAdsConfigAndExitAndAVideoAnswersOnce() {
        val main = startMain()
        idle(1_000)
        // Action 0x0F000011 with the text bottom must place a banner view in bannerLayout.
        NativeAgent.action(0x0F000011, payload(StringNativeData("bottom")))
        idle()
        assertTrue(main.findViewById<ViewGroup>(R.id.bannerLayout).childCount > 0)

        // The number before the dash, 12, becomes the last level.
        NativeAgent.action(0x0F000008, payload(StringNativeData("12-menu")))
        assertEquals(12, AppConfigUtil.LEVEL_LAST.value<Number>().toInt())

        // Queries answer at once with a reader handle: ScreenTimeIgnore reads 0, query 110 reads A
        // and 0x0F000004 reads true.
        assertEquals("0", NativeAgent.read(NativeAgent.query(0x0F000010, payload(StringNativeData("ScreenTimeIgnore"))), StringNativeData::class.java).text)
        assertEquals("A", NativeAgent.read(NativeAgent.query(110, 0), StringNativeData::class.java).text)
        assertTrue(NativeAgent.read(NativeAgent.query(0x0F000004, 0), BooleanNativeData::class.java).value)

        // A request carries its own id, 5, and its answer is filed under that id once the 6 s idle
        // lets it finish; the answer has status 0 and echoes the payload in its error field.
        NativeAgent.request(0x0F000005, 5L, payload(StringNativeData("{\"ID\":1}")))
        idle(6_000)
        val answer = NativeAgent.read(NativeAgent.answers[5L]!!, JaldeMexAdsData::class.java)
        assertEquals(0, answer.status)
        assertEquals("{\"ID\":1}", answer.error)

        // Action 120 shows a dialog asking to confirm leaving the game.
        NativeAgent.action(120, 0)
        idle()
        assertTrue(dialogText().contains("确定要退出游戏吗？"))
    }

    @Test
    fun feedbackIsForTheServiceKeyAndTheAppVersion() {
        val main = startMain()
        com.ixtafen.lib.sdk.IxtafenSdk.showFeedbackDialog(main)
        idle()
        // Reaches into the dialog's presenter to read the store that its submissions use.
        val data = (ShadowDialog.getLatestDialog() as feedback.ui.FeedbackDialog).presenter.submitter.feedbackStore
        assertEquals(RegionHelper.getFeedbackEmail(), data.key)
        assertEquals(RegionHelper.getLaunchInfo().currentVersion, data.version)

        // A draft reopens on its own type.
        val types = feedback.ui2.FeedbackManager.getInstance().types
        // The types list belongs to a singleton, so it is filled here and emptied at the end to
        // keep other tests free of it.
        types.addAll(listOf("a", "b", "c", "d").map { com.ixtafen.feedback.internal.FeedbackType(it, false) })
        data.setTypeKey("b", true)
        // Reopening from recovery must preselect the draft's type, b, as the first page argument.
        feedback.ui.FeedbackDialogs.showFromRecovery(main, "1.0", "key", feedback.ui.FeedbackDialogs.FeedbackOptions(), null, null)
        idle()
        val page = (ShadowDialog.getLatestDialog() as feedback.ui.FeedbackDialog).presenter
            .getPageArg<Array<Any>>(com.ixtafen.feedback.internal.FeedbackMainPage.getLayoutRes())!!
        assertEquals("b", (page[0] as com.ixtafen.feedback.internal.FeedbackType).key)
        types.clear()
    }

    @Test
    fun privacyActivityShowsThePolicyForPrivateAndTheTermsOtherwise() {
        // Builds PrivacyActivity from an intent and returns the HTML it loaded into its WebView.
        fun page(intent: Intent): String {
            val activity = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
            return shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        }
        // The page extra picks the document: private gives the policy and terms gives the terms.
        assertTrue(page(Intent(app, PrivacyActivity::class.java).putExtra("page", "private")).contains("隐私政策"))
        assertTrue(page(Intent(app, PrivacyActivity::class.java).putExtra("page", "terms")).contains("用户协议"))
        assertTrue(page(Intent(Intent.ACTION_VIEW, Uri.parse("quiz://page/private"))).contains("隐私政策"))
    }

    @Test
    fun aLaterDayTracksTheAdjustEventOnceAndTheSignatureHashIsAUserProperty() {
        // The package's signature is set to the two bytes 1 and 2, so its hash can be computed
        // below.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102"))
        // Setting the first day to yesterday makes this launch fall on a later day.
        KeyValueStore.putInt("region_first_date", DateTimeUtil.getNowDate() - 1)
        startMain()
        // Two starts on the same later day must still track the Adjust event only once.
        startMain()
        assertEquals(1, logged("Adjust", "event 1ysu3j"))
        // SHA in MessageDigest is SHA-1; Base64.DEFAULT ends the text with a newline, so the
        // expected message carries it too.
        val hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(byteArrayOf(1, 2)), Base64.DEFAULT)
        assertTrue(ShadowLog.getLogsForTag("YFDataAgent").any { it.msg == "user_set {sign_hash=$hash}" })
    }
}
