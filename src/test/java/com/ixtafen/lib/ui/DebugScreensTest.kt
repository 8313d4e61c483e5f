/*
 * Robolectric tests of the debug screens for config, A/B tests and tracked events. setUp loads one
 * plain remote value and one A/B test through ConfigLoader from a temp file. collect fills the
 * event collector with a fixed set of events, so each screen's rows can be compared with known
 * data. Row lookups scroll first, because a RecyclerView binds only rows in view.
 */
package com.ixtafen.lib.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.EventManager
import com.ixtafen.lib.config.ConfigLoader
import com.ixtafen.lib.ui.config.IABTestActivity
import com.ixtafen.lib.ui.config.IIxtafenConfigActivity
import com.ixtafen.lib.ui.config.R
import com.ixtafen.lib.ui.event.IIxtafenEventActivity
import com.ixtafen.lib.ui.event.IIxtafenEventCheckedActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import region.RegionHelper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Scrolls to the position and runs layout so the row is bound; otherwise the view holder is
     * null and the !! fails.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Before
    fun setUp() {
        RegionHelper.setApplication(app)
        val test = JSONObject().put("name", "unlock").put("desc", "Unlock test").put("plan", 1).put("valid", true)
            .put("parameters", JSONObject().put("level", "3"))
        // The A/B test list is stored as a JSON string under ABTest, not as a nested array.
        val values = JSONObject().put("featured", "games").put("ABTest", JSONArray().put(test).toString())
        val file = File.createTempFile("remote", ".json").apply { writeText(values.toString()); deleteOnExit() }
        System.setProperty("standin.remote_config", file.path)
        ConfigLoader.load(app, "umeng")
        repeat(3) { idle() }
    }

    @After
    fun tearDown() {
        System.clearProperty("standin.remote_config")
        RegionHelper.setDebug(false)
    }

    @Test
    fun theConfigScreenLabelsEachLoadedKeyAndShowsTheTappedValueOnly() {
        // Both keys are read first so that they are among the loader's entries, whose order the
        // screen's rows follow.
        ConfigLoader.getString("featured", null)
        ConfigLoader.getString("ABTest", "[]")
        // The expanded row is static and would carry over from an earlier test; -1 means no row is
        // open.
        IIxtafenConfigActivity.ConfigAdapter.selectedPosition = -1
        val list = Robolectric.buildActivity(IIxtafenConfigActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        val keys = ConfigLoader.getEntries().map { it.key }
        val featured = keys.indexOf("featured")
        val abTest = keys.indexOf("ABTest")
        // The first value column shows the key's description, not its value.
        assertEquals("Games shown as featured in the menu", text(row(list, featured), R.id.tvValue1))
        assertEquals("AB测试配置", text(row(list, abTest), R.id.tvValue1))
        val shown = { listOf(featured, abTest).filter { row(list, it).findViewById<View>(R.id.llValue).visibility == View.VISIBLE } }

        // Tapping a row opens only that row's value; tapping another moves the open row there, and
        // tapping the open row again closes it.
        row(list, featured).performClick()
        idle()
        assertEquals(listOf(featured), shown())
        assertEquals("games", text(row(list, featured), R.id.tvValue2))
        row(list, abTest).performClick()
        idle()
        assertEquals(listOf(abTest), shown())
        row(list, abTest).performClick()
        idle()
        assertEquals(emptyList<Int>(), shown())
    }

    @Test
    fun theAbTestScreenShowsEachTestAndAnEditedValueStays() {
        val list = Robolectric.buildActivity(IABTestActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        val test = row(list, 0)
        // Plan 1 is shown as B and valid as its label, followed by the name and the description.
        assertEquals(listOf("B", "有效", "unlock", "Unlock test"), listOf(R.id.tvPlan, R.id.tvValid, R.id.tvName, R.id.tvDesc).map { text(test, it) })
        val parameter = row(test.findViewById(R.id.recyclerView), 0)
        assertEquals("level 3", text(parameter, R.id.tvKey) + " " + text(parameter, R.id.tvValue))

        // Tapping a parameter opens a dialog prefilled with its value. Confirming updates the row,
        // and a newly opened screen still shows the edit.
        parameter.findViewById<View>(R.id.llParameter).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val edit = dialog.findViewById<EditText>(R.id.etData)
        assertEquals("3", edit.text.toString())
        edit.setText("5")
        dialog.findViewById<View>(R.id.btConfirm).performClick()
        idle()
        assertEquals("5", text(row(row(list, 0).findViewById(R.id.recyclerView), 0), R.id.tvValue))

        val again = Robolectric.buildActivity(IABTestActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        assertEquals("5", text(row(row(again, 0).findViewById(R.id.recyclerView), 0), R.id.tvValue))
    }

    private fun collect() {
        // Collection works only in debug mode; the list is cleared so that counts start at zero.
        RegionHelper.setDebug(true)
        EventManager.loadCollectInfo()
        EventManager.getCollectInfo().eventInfoList.clear()
        repeat(2) { EventManager.trackEventMap("ad_gift", mapOf("data" to "x")) }
        EventManager.trackEventMap("ad_btnshow", mapOf("ad_type" to "video"))
        EventManager.trackEventMap("unplanned", mapOf("a" to "b"))
        EventManager.trackEventMap("level_start", emptyMap())
    }

    @Test
    fun theEventScreenCountsEachEventAndChecksItAgainstThePlan() {
        collect()
        val activity = Robolectric.buildActivity(IIxtafenEventActivity::class.java).setup().get()
        val states = (0 until activity.adapter.groupCount).associate { group ->
            val view = activity.adapter.getGroupView(group, false, null, activity.listView)
            text(view, com.ixtafen.lib.ui.event.R.id.tvName) to text(view, com.ixtafen.lib.ui.event.R.id.tvNum) + " " +
                text(view, com.ixtafen.lib.ui.event.R.id.tvState)
        }
        // ad_gift, tracked twice, matches the plan and passes; ad_btnshow fails its check; events
        // not in the plan are marked unknown.
        assertEquals(mapOf("ad_gift" to "2 通过", "ad_btnshow" to "1 不通过", "unplanned" to "1 未知埋点", "level_start" to "1 未知埋点"), states)
        // The first child of ad_gift lists the parameter data, with its value counted twice.
        val parameters = activity.adapter.getChildView(0, 0, true, null, activity.listView)
            .findViewById<android.widget.ExpandableListView>(com.ixtafen.lib.ui.event.R.id.listView).expandableListAdapter
        assertEquals("data", (parameters.getGroup(0) as com.ixtafen.lib.event.info.CollectEventInfo.ParameterInfo).name)
        assertEquals(2, (parameters.getChild(0, 0) as com.ixtafen.lib.event.info.CollectEventInfo.ValueInfo).num)
        // An event without parameters opens with an empty parameter list.
        val none = activity.adapter.getChildView(3, 0, true, null, activity.listView)
        assertEquals(0, none.findViewById<android.widget.ExpandableListView>(com.ixtafen.lib.ui.event.R.id.listView).expandableListAdapter.groupCount)
    }

    @Test
    fun theEventCheckScreenListsThePlanEventsPassedOrFailed() {
        collect()
        val activity = Robolectric.buildActivity(IIxtafenEventCheckedActivity::class.java).setup().get()
        // Only plan events are listed, in plan order; those never tracked fail.
        assertEquals(listOf("level_end_country false", "level_num_country false", "ad_btnshow false", "ad_gift true"),
            activity.checkedEvents.map { it.eventName + " " + it.passed })
    }
}
