/*
 * Robolectric tests of ConfigLoader, the layer the app reads remote settings from, fed by a JSON
 * file whose path goes in a system property. They check the order in which a value is chosen, and
 * that each remote source loads and notifies its listeners. They also check that conditional and
 * A/B values follow their filters, that the debugger item shows and edits values, and how a new
 * remote value competes with the stored one. tearDown clears the file property and debug mode so
 * neither leaks into the next test.
 */
package com.ixtafen.lib.config

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.config.SystemProperties
import app.online.config.ConfigListener
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.core.DataManager
import com.ixtafen.config.debugger.Debugger
import com.ixtafen.config.debugger.DebuggerConfigInfo
import com.ixtafen.config.debugger.LogSwitchToggle
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.event.EwEventSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowSystemProperties
import policy.consent.UserInfoManager
import region.RegionHelper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConfigLoaderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RegionHelper.setApplication(app)
        UserInfoManager.initUserInfo(app)
    }

    @After
    fun tearDown() {
        System.clearProperty("standin.remote_config")
        DataManager.isDebugEnabled = false
    }

    /**
     * Writes values to a temp file, points the loader at it and loads through the named source. It
     * then drains the main looper three times so that posted load steps and listener calls finish
     * before the assertions.
     */
    private fun start(mode: String, values: JSONObject) {
        val file = File.createTempFile("remote", ".json").apply { writeText(values.toString()); deleteOnExit() }
        System.setProperty("standin.remote_config", file.path)
        ConfigLoader.load(app, mode)
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun aKeyIsTheDebuggerOverrideThenAdbThenRemoteThenTheDefaultAndIsSaved() {
        // The remote value beats the default, and a key missing remotely falls back to the
        // caller's default. Loaded values are saved in shared preferences under the source's key
        // and are readable from the UMENG source, which gives null for a missing key.
        start("umeng", JSONObject().put("featured", "remote").put("AdRank", "5"))
        assertEquals("remote", ConfigLoader.getString("featured", null))
        assertEquals("fallback", ConfigLoader.getString("missing", "fallback"))
        val saved = JSONObject(app.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE).getString("umeng_config_data", "{}")!!)
        assertEquals("remote", saved.getString("featured"))
        assertEquals("remote", EwConfigSDK.RemoteSource.UMENG.getOnlineParam("featured"))
        assertNull(EwConfigSDK.RemoteSource.UMENG.getOnlineParam("missing"))

        // adb properties under the debug.mimezo.config. prefix count only with debug enabled; an
        // unset property gives the caller's default, as the true here shows.
        DataManager.isDebugEnabled = true
        ShadowSystemProperties.override("debug.mimezo.config.featured", "adb")
        assertTrue(SystemProperties.getBooleanProperty("debug.mimezo.config.unset", true))
        assertEquals("adb", ConfigLoader.getString("featured", null))
        // A debugger value stored under config_ plus the key beats even the adb property.
        DebuggerDataManager.updateDebugInfoValue("config_featured", "debug")
        assertEquals("debug", ConfigLoader.getString("featured", null))
        // Values arrive as strings but can be read as numbers, so "5" comes back as the int 5.
        assertEquals(5, EwConfigSDK.getRemoteConfig().getIntValue("AdRank", 0))
    }

    @Test
    fun startingASourceFetchesItsValuesAndTellsTheListeners() {
        // Each source gets its own value, so a reading left over from the previous iteration would
        // fail the equality check; the listener is removed again so it is not counted in the next
        // run.
        for (mode in listOf("firebase", "yifan", "umeng")) {
            var loaded = 0
            val listener = object : ConfigListener {
                override fun onChanged() { loaded++ }
            }
            EwConfigSDK.RemoteSource.valueOf(mode.uppercase()).addOnParamsLoadedListener(listener)
            start(mode, JSONObject().put("menuAdC", "3-$mode"))
            assertEquals(mode, 1, loaded)
            // The test expects load state 2 after each source has loaded.
            assertEquals(2, EwConfigSDK.getRemoteConfig().loadState())
            assertEquals("3-$mode", ConfigLoader.getString("menuAdC", null))
            EwConfigSDK.getRemoteConfig().removeOnParamsLoadedListener(listener)
        }
    }

    @Test
    fun conditionalAndAbValuesApplyByTheirFiltersAndTheChoiceIsAUserProperty() {
        // Condition 1 matches US and condition 2 another country. The expected B shows that only
        // condition 1 matches here, and its value overrides the plain A.
        val extra = JSONObject("""{"switch": true,
            "conditions": [{"cond_version": 1, "countries": ["US"]}, {"cond_version": 2, "countries": ["XX"]}],
            "configs": [{"name": "unlocktest_20220824", "values": [{"value": "B", "condition": 1}, {"value": "C", "condition": 2}]}]}""")
        // featured names the A/B key as its target, yet it still reads its own remote value,
        // games.
        val params = JSONObject().put("featured", JSONObject().put("target", "unlocktest_20220824").put("ab_test", true))
        start("umeng", JSONObject().put("ew_extra_config", extra).put("params_config", params)
            .put("unlocktest_20220824", "A").put("featured", "games"))
        assertEquals("B", ConfigLoader.getString("unlocktest_20220824", "A"))
        assertEquals("games", ConfigLoader.getString("featured", null))
        // The chosen variant is recorded as a user property both under its key and under abtest.
        assertEquals("B", EwEventSDK.getProperty("unlocktest_20220824"))
        assertEquals("B", EwEventSDK.getProperty("abtest"))
        // Counts log lines that name the key; a second read must add none, so the choice is
        // reported only once.
        val reports = { org.robolectric.shadows.ShadowLog.getLogs().count { "unlocktest_20220824" in it.msg } }
        val once = reports()
        ConfigLoader.getString("unlocktest_20220824", "A")
        assertEquals(once, reports())
    }

    @Test
    fun theDebuggerItemShowsTheValueAndDescriptionAndLongPressSetsAnOverride() {
        start("umeng", JSONObject().put("AdGiftPlus", "2"))
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val info = DebuggerConfigInfo("AdGiftPlus", EwConfigSDK.getRemoteConfig()["AdGiftPlus"])
        val row = View(activity).apply { tag = info }
        // Clicking the item opens a dialog with the current value and its description.
        info.onClick(row)
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.contains("2") && message.contains("Extra gift for watching an ad"))

        // Editing is allowed only with the edit switch on. Long-press then opens an edit dialog,
        // and the confirmed text becomes the debugger override, which is therefore the value read.
        Debugger.instance.editSwitch.value = true
        info.onLongClick(row)
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(edit.window!!.decorView)!!.setText("7")
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("7", DebuggerDataManager.getDebugValue("config_AdGiftPlus"))
        assertEquals("7", ConfigLoader.getString("AdGiftPlus", null))
        // The toggle reports the state it is given.
        assertTrue(LogSwitchToggle(activity, true))
        assertFalse(LogSwitchToggle(activity, false))
    }

    @Test
    fun aRemoteValueReplacesTheOneUsedBeforeAsItsRuleSays() {
        // These stored values play the part of what an earlier load saved.
        app.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE).edit()
            .putString("umeng_config_data", """{"first":"old","kept":"old","free":"old"}""").commit()
        // remote_first true lets the new remote value win, false keeps the stored one, and a key
        // with no rule takes the remote value.
        val rules = JSONObject().put("first", JSONObject().put("remote_first", true)).put("kept", JSONObject().put("remote_first", false))
        start("umeng", JSONObject().put("params_config", rules).put("first", "new").put("kept", "new").put("free", "new"))
        assertEquals("new", ConfigLoader.getString("first", null))
        assertEquals("old", ConfigLoader.getString("kept", null))
        assertEquals("new", ConfigLoader.getString("free", null))
        // Entries keep the order in which the keys were read, so the three reads above are the
        // last three.
        assertEquals(listOf("first", "kept", "free"), ConfigLoader.getInstance().entries.takeLast(3).map { it.key })
    }

    private fun findEdit(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findEdit(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
