/*
 * Drives the SDK's admin console and its plugin screens under Robolectric. Each test checks what a
 * screen shows: the header, service rows and tags, switches, the check list, the plugin buttons,
 * the more dialog and the dev-mode launch route. The console is opened through
 * IxtafenSdk.showAdminActivity and rebuilt from the intent that call starts. IxtafenConsole's
 * registries are static, so setUp empties them. SdkLocalConfig fields are swapped by reflection
 * through config() and put back once the screen has read them. Screens that load on the ThreadUtil
 * worker need settle() before their items are read.
 */
package com.ixtafen.lib.ui.console

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.console.ConsoleDialog
import com.dallevan.quiz.brain.out.LauncherActivity
import com.ixtafen.lib.console.IxtafenConsole
import com.ixtafen.lib.console.imp.CheckImp
import com.ixtafen.lib.console.imp.ServiceImp
import com.ixtafen.lib.console.imp.SwitchCallback
import com.ixtafen.lib.console.info.CheckStatus
import com.ixtafen.lib.console.info.ServiceStatus
import com.ixtafen.lib.core.config.SdkLocalConfig
import com.ixtafen.lib.sdk.IxtafenSdk
import com.ixtafen.lib.ui.console.layout.CheckListLayout
import com.ixtafen.lib.ui.console.layout.PluginLayout
import com.ixtafen.lib.ui.console.layout.StateItemLayout
import com.ixtafen.lib.ui.console.layout.SwitchLayout
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity
import com.ixtafen.lib.ui.console.plugins.CheckListActivity
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity
import com.ixtafen.lib.ui.event.IIxtafenEventActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import region.RegionHelper
import util.KeyValueStore
import util.ThreadUtil
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ConsoleTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Six checks c0 to c5 with states 1, 0, 2, 1, 2, 0. The sorted order the tests expect puts
     * state 2 first, then 0, then 1, keeping index order within each state: c2, c4, c1, c5, c0,
     * c3.
     */
    private val check = CheckImp { listOf(1, 0, 2, 1, 2, 0).mapIndexed { i, state -> CheckStatus("c$i", "tag", state) } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the SDK's worker finish what a screen gave it, then the screen's refresh. */
    private fun settle() {
        val done = CountDownLatch(1)
        // await has no timeout, so if the worker never runs this task the test hangs rather than
        // failing; the idle after it runs the refresh the worker posted.
        ThreadUtil.execute { done.countDown() }
        done.await()
        idle()
    }

    private fun <T> config(field: String, value: T): T {
        val f = SdkLocalConfig::class.java.getDeclaredField(field).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (f.get(RegionHelper.getConfig()) as T).also { f.set(RegionHelper.getConfig(), value) }
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /** The console as IxtafenSdk.showAdminActivity starts it, with its placeholder token. */
    private fun console(): IIxtafenConsoleActivity {
        IxtafenSdk.showAdminActivity(app)
        // Under Robolectric the start is only recorded, so the intent is taken back and the
        // activity built from it, keeping whatever showAdminActivity put in it.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(IIxtafenConsoleActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Before
    fun setUp() {
        RegionHelper.setApplication(app)
        // The registries are static and outlive a test, so registrations from one test would
        // otherwise show up in the next.
        listOf(IxtafenConsole.services, IxtafenConsole.plugins, IxtafenConsole.switches).forEach { it.clear() }
        IxtafenConsole.checkLists.clear()
    }

    @Test
    fun theConsoleShowsTheAppServicesTagsSwitchesChecksAndPluginsThenClosesOnThePlaceholderToken() {
        fun service(name: String) = ServiceImp {
            ServiceStatus().apply { setName(name); setState(1); setTip("$name tip"); setContent("$name key") }
        }
        // Only "ad" and "push" are registered here; the other four service rows expected below
        // come from elsewhere.
        IxtafenConsole.registerService("ad", service("广告服务"))
        IxtafenConsole.registerService("push", service("推送"))
        var switched = false
        IxtafenConsole.registerSwitch("测试开关", object : SwitchCallback {
            override fun onGet() = switched
            override fun onChange(state: Boolean) { switched = state }
        })
        IxtafenConsole.registerCheckList(check)
        val activity = console()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }

        assertEquals(listOf("控制台(1.0)", "应用名:Back end", "版本号:1.1.22(122)", "包名:com.dallevan.quiz.brain.out", "渠道:official", "服务列表 (国内)"),
            listOf(R.id.tvTitle, R.id.tvAppName, R.id.tvAppVersion, R.id.tvAppPkg, R.id.tvAppChannel, R.id.tvPluginCheck).map(text))
        val rows = children(activity.serviceLayout).map { it as StateItemLayout }
        assertEquals(listOf("统计", "广告服务", "在线参数", "埋点", "内购", "推送"), rows.map { it.titleView.text.toString() })
        assertEquals("广告服务 key", rows[1].keyView.text.toString())
        rows[1].performClick()
        assertEquals("广告服务 tip", text(R.id.tvPluginTip))
        activity.findViewById<View>(R.id.stateTagAdjustOaid).performClick()
        assertEquals("国内必须接入adjust-oaid", text(R.id.tvPluginTip))
        activity.findViewById<View>(R.id.stateTagOkhttp).performClick()
        assertEquals("温馨提示", text(R.id.tvPluginTip))

        val libLog = activity.findViewById<SwitchLayout>(R.id.switchLogcatLib).switchView
        // A switch click is saved at once as JSON under ixtafen_sdk_local_config, and the second
        // click turns libLog back off.
        libLog.performClick()
        assertTrue(KeyValueStore.getString("ixtafen_sdk_local_config", "").contains("\"libLog\":true"))
        libLog.performClick()
        // Registered switches come after the console's own, so the last child is the one
        // registered above, and its click reaches onChange with true.
        val registered = children(activity.switchLayout).last() as SwitchLayout
        assertEquals("测试开关", registered.nameView.text.toString())
        registered.switchView.performClick()
        assertTrue(switched)

        // The console shows only the first five checks in sorted order, so c3, the last with state
        // 1, is left out; the check list screen test shows all six.
        assertEquals(listOf("c2", "c4", "c1", "c5", "c0"), children(activity.checkListLayout).map { (it as CheckListLayout).titleView.text.toString() })
        // The first console is already finishing after setup, yet its views were still read above;
        // the test name ties this to the token showAdminActivity puts in the intent.
        assertTrue(activity.isFinishing)

        // The channel is blank only while the second console sets up; the screen keeps the text it
        // read, so the value can be restored before the assert.
        val channel = config("channel", "")
        val again = console()
        config("channel", channel)
        assertEquals("渠道不能为空", again.findViewById<TextView>(R.id.tvAppChannel).text.toString())
        assertEquals(listOf("SDK版本", "查看Key"),
            children(again.findViewById(R.id.pluginLayout)).map { (it as PluginLayout).nameView.text.toString() })
    }

    @Test
    fun theConsoleButtonsOpenAPluginTheMoreDialogAndTheCheckList() {
        val activity = console()
        val started = { shadowOf(activity).nextStartedActivity.component!!.className }
        activity.findViewById<ViewGroup>(R.id.pluginLayout).getChildAt(0).performClick()
        assertEquals(SdkVersionActivity::class.java.name, started())
        activity.findViewById<View>(R.id.ivMore).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ConsoleDialog)
        activity.findViewById<View>(R.id.tvCheckListMore).performClick()
        assertEquals(CheckListActivity::class.java.name, started())
    }

    @Test
    fun theVersionScreenListsEachModuleWithTheMaxAndTopOnGroupsThatTheBuildHolds() {
        val activity = Robolectric.buildActivity(SdkVersionActivity::class.java).setup().get()
        settle()
        val headers = activity.items.filter { it.type == 1 }.map { it.title }
        assertEquals(listOf("Acme系列", "Max广告系列", "TopOn广告系列", "分析系列"), headers)
        // 38 rows, headers included, counting every module this test build holds, so adding or
        // removing a module dependency changes it.
        assertEquals(38, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("null -> null", activity.items[1].version)
    }

    @Test
    fun theKeyScreenMasksEachKeysMiddleHalfAndKeepsACheckedBox() {
        // The key screen reads this system property while it loads, so it is set only around the
        // first open.
        System.setProperty("standin.max_units", "video:v123456")
        fun open(): BaseInfoActivity = Robolectric.buildActivity(BaseInfoActivity::class.java).setup().get().also { settle() }
        val activity = open()
        System.clearProperty("standin.max_units")
        val keys = activity.items.associate { it.title to it.content }
        // Masking keeps both ends and stars the middle half, rounded down. "v123456" has 7
        // characters, so 7 / 2 = 3 are starred and 2 are kept on each side. In a 13-character key,
        // 6 are starred, 3 kept in front and 4 behind. A missing key shows the text null.
        assertEquals("v1***56", keys["max_video_key"])
        assertEquals("null", keys["max_interstitial_key"])
        assertEquals("ume******-key", keys["umeng_key"])
        assertEquals("appl********-key", keys["max_key"])
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(activity.items.size, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.checkbox).performClick()
        // A fresh screen, opened with the property cleared, still has the row and reads it back as
        // the only checked key, so the choice outlives the screen.
        assertEquals(listOf("max_video_key"), open().items.filter { it.checked }.map { it.title })
    }

    @Test
    fun theCheckListScreenShowsEveryCheckSortedFailedThenEmptyThenPassed() {
        IxtafenConsole.registerCheckList(check)
        val activity = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        settle()
        assertEquals(listOf("c2", "c4", "c1", "c5", "c0", "c3"), activity.statuses.map { it.name })
        assertEquals(6, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun theMoreDialogOpensTheMaxDebuggerAndTheAdInspectorOnlyOutsideChina() {
        val activity = console()
        // The dialog decides when it is built whether these two items show, so the flag is false
        // only while it is constructed.
        val inChina = config("inChina", false)
        val dialog = ConsoleDialog(activity).apply { show() }
        config("inChina", inChina)
        dialog.findViewById<View>(R.id.itemMax).performClick()
        assertEquals("MAX Mediation Debugger", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        dialog.findViewById<View>(R.id.itemAdmob).performClick()
        val inspector: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Ad Inspector", shadowOf(inspector).title)
        dialog.findViewById<View>(R.id.ivClose).performClick()
        assertFalse(dialog.isShowing)

        val inChinaDialog = ConsoleDialog(activity)
        // Built with the restored flag, the same dialog hides both items, so this test config
        // counts as inside China.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.itemMax, R.id.itemAdmob).map { inChinaDialog.findViewById<View>(it).visibility })
    }

    @Test
    fun inDevModeTheLauncherActivityOpensTheEventScreen() {
        // Dev mode is on only while init runs, and the initialized flag is cleared first so init
        // runs again instead of returning early.
        RegionHelper.setDebug(true)
        IxtafenSdk.initialized.set(false)
        IxtafenSdk.init(app)
        RegionHelper.setDebug(false)
        Robolectric.buildActivity(LauncherActivity::class.java, Intent(app, LauncherActivity::class.java)).create()
        // Only create() ran; the recorded starts are drained until none is left, and the event
        // screen may be any of them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(IIxtafenEventActivity::class.java.name))
    }
}
