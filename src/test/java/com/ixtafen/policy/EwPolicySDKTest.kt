/*
 * Exercises the policy SDK under Robolectric: consent dialogs and where consent is recorded,
 * policy and terms pages built from templates, and the minors' play window checked against the
 * SDK's own clock. It also covers local ID-card verification, the age dialog and the monthly
 * holiday masks. Each test gets a fresh AppCompatActivity on a device with no active network.
 * Dialogs are taken from ShadowDialog.getLatestDialog after idling the main looper and searched
 * with find. chinaTime and birthdayYearsAgo set the two inputs the play-window checks read: the
 * SDK clock and the stored birthday.
 */
package com.ixtafen.policy

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.policy.BootTimeManager
import app.policy.HolidayCalendar
import app.policy.PolicyPrefs
import app.policy.PolicyState
import app.policy.dialog.PolicyContentDialog
import android.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import policy.PolicyCallback
import policy.callback.AuthFlowListener
import policy.callback.ConsentListener
import region.RegionHelper
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class EwPolicySDKTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        RegionHelper.setApplication(app)
        EwPolicySDK.setStateOverridden(false)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latest() = ShadowDialog.getLatestDialog()

    /**
     * Depth-first and in child order, so matches come out in layout order; the ID test
     * destructures its two EditTexts by that order.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * Joins every text of the dialog with |, so a contains check finds a message in any label.
     */
    private fun text(dialog: Dialog) = find(dialog.window!!.decorView, TextView::class.java).joinToString("|") { it.text }

    /** Sets the tamper-resistant clock to this time of day in China, on the given weekday. */
    private fun chinaTime(dayOfWeek: Int, hour: Int) {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
        calendar.set(2026, Calendar.MARCH, 2, hour, 30, 0)
        // Steps forward one day at a time from a fixed start day until the weekday matches, taking
        // at most six steps. For example, chinaTime(FRIDAY, 20) gives the first Friday from that
        // day at 20:30 GMT+8, and updateTimeOffset makes the SDK clock read that instant.
        while (calendar.get(Calendar.DAY_OF_WEEK) != dayOfWeek) calendar.add(Calendar.DAY_OF_MONTH, 1)
        BootTimeManager.updateTimeOffset(app, calendar.timeInMillis)
    }

    private fun birthdayYearsAgo(years: Int) {
        // Counted back from device time, not from the SDK clock that chinaTime moves.
        PolicyPrefs.putLong(app, "user_birthday", Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.timeInMillis)
    }

    @Test
    fun acceptingConsentRecordsItForBothReadersAndRejectingEndsIt() {
        var answer = ""
        val listener = object : ConsentListener {
            override fun onAccept() { answer = "accept" }
            override fun onReject() { answer = "reject" }
        }
        EwPolicySDK.createPrivatePolicyDialog(activity).setMode(1).setListener(listener).show()
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("accept", answer)
        // The positive button accepted, and both readers, EwPolicySDK.isPolicyAgreed and
        // RegionHelper.isAgreePrivacy, see that one answer.
        assertTrue(EwPolicySDK.isPolicyAgreed(app))
        assertTrue(RegionHelper.isAgreePrivacy())

        EwPolicySDK.createPrivatePolicyDialog(activity).setDisagreeAction(EwPolicySDK.DisagreeAction.ShowDialog).setListener(listener).show()
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("reject", answer)
    }

    @Test
    fun thePolicyAndTermsPagesAreBuiltFromTheirTemplates() {
        val policy = EwPolicySDK.createPolicyBuilder(app).setPolicyAccount(EwPolicySDK.PolicyAccount.MAINLAND_CHINA)
            .setStyle(1).setForeColor(0x112233).setBgColor(0xFFFFFF).buildContent()
        // The fore color 0x112233 is written into the page as the hex text #112233.
        assertTrue(policy, policy.contains("隐私政策") && policy.contains("示例开发者") && policy.contains("#112233"))
        val terms = EwPolicySDK.createPolicyBuilder(app).setAccount("Studio", "mail@studio.example", false).setStyle(2).buildContent()
        assertTrue(terms, terms.contains("Terms of Service") && terms.contains("Studio") && terms.contains("mail@studio.example"))
        // No website was passed, yet the [website] mark must not remain in the built page.
        assertFalse(terms, terms.contains("[website]"))

        PolicyContentDialog.Builder(activity).setContentType(2)
            .addArguments(android.os.Bundle().apply { putInt("PolicyAccount", 1) }).show()
        idle()
        // The dialog holds one WebView filled through loadDataWithBaseURL, and the shadow keeps
        // the data it was given.
        val page = shadowOf(find(latest().window!!.decorView, WebView::class.java).single()).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("用户协议") && !page.contains("[website]"))
    }

    @Test
    fun acceptingTheSdkPrivacyDialogReachesTheCallerAfterConsentIsRecorded() {
        var answer = ""
        com.ixtafen.lib.sdk.IxtafenSdk.showPrivacyDialog(activity, object : callback.PolicyCallback {
            // onAccept reads the consent flag itself, so "accept true" shows consent is stored
            // before the caller hears of it.
            override fun onAccept() { answer = "accept " + RegionHelper.isAgreePrivacy() }
            override fun onDisagree() { answer = "disagree" }
        })
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("accept true", answer)
    }

    @Test
    fun aMinorOutsideThePlayWindowGetsTheNoticeAndItsButtonEndsTheActivity() {
        birthdayYearsAgo(12)
        chinaTime(Calendar.TUESDAY, 10)
        // Returns true when it blocks: a 12-year-old on a Tuesday at 10:30 is outside the window,
        // so the notice shows and its positive button calls onDone, which finishes the activity.
        assertTrue(EwPolicySDK.checkGameTimeLimit(activity, object : PolicyCallback {
            override fun onDone() = activity.finish()
        }))
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePlayWindowIsFridayToSundayAndHolidaysAtEightPmChinaTime() {
        birthdayYearsAgo(12)
        // Minutes are always 30. Friday 20:30 is inside the window. Sunday 21:30 and Saturday
        // 19:30 fall an hour after and before it, and Thursday 20:30 is refused too. An adult
        // passes at any time, and checkGameTimeLimit then returns false.
        chinaTime(Calendar.FRIDAY, 20)
        assertTrue(EwPolicySDK.isGameTime(app))
        chinaTime(Calendar.SUNDAY, 21)
        assertFalse(EwPolicySDK.isGameTime(app))
        chinaTime(Calendar.SATURDAY, 19)
        assertFalse(EwPolicySDK.isGameTime(app))
        chinaTime(Calendar.THURSDAY, 20)
        assertFalse(EwPolicySDK.isGameTime(app))
        birthdayYearsAgo(30)
        assertTrue(EwPolicySDK.isGameTime(app))
        assertFalse(EwPolicySDK.checkGameTimeLimit(activity, object : PolicyCallback { override fun onDone() = Unit }))
    }

    @Test
    fun theClockKeepsItsTimeWhenTheDeviceTimeChanges() {
        android.provider.Settings.Global.putInt(app.contentResolver, android.provider.Settings.Global.BOOT_COUNT, 5)
        PolicyPrefs.putInt(app, "bootCount", 5)
        val trueNow = System.currentTimeMillis() - 86_400_000L * 30
        // The stored boot count matches the device's 5, so restoreBootTime uses the saved boot
        // time: trueNow minus elapsedRealtime. Since 30 × 86,400,000 ms is 30 days, this puts the
        // SDK clock 30 days behind device time, within a minute.
        BootTimeManager.saveBootTime(app, trueNow - SystemClock.elapsedRealtime())
        BootTimeManager.restoreBootTime(app)
        assertTrue(Math.abs(EwPolicySDK.getCurrentTime() - trueNow) < 60_000)
        android.provider.Settings.Global.putInt(app.contentResolver, android.provider.Settings.Global.BOOT_COUNT, 6)
        // A different boot count makes the saved boot time stale, so the clock falls back to
        // device time.
        BootTimeManager.restoreBootTime(app)
        assertTrue(Math.abs(EwPolicySDK.getCurrentTime() - System.currentTimeMillis()) < 60_000)
    }

    @Test
    fun aValidIdAuthenticatesLocallyAndAnInvalidOneIsRefused() {
        var selected: EwPolicySDK.AuthMode? = null
        EwPolicySDK.createRealNameAuthDialog(activity).setAppId("app").setListener(object : AuthFlowListener {
            override fun onStart() {}
            override fun onModeSelected(mode: EwPolicySDK.AuthMode) { selected = mode }
            override fun onFinish() {}
        }).show()
        idle()
        val dialog = latest()
        val (name, number) = find(dialog.window!!.decorView, EditText::class.java)
        val submit = find(dialog.window!!.decorView, Button::class.java).single()
        name.setText("张三")
        number.setText("110101199003071234")
        // The first number differs only in its last digit; it is refused and the error shows in
        // the dialog, while the one ending in 3 is accepted.
        submit.performClick()
        assertTrue(text(dialog).contains("请输入正确的姓名和身份证号码"))

        number.setText("110101199003071233")
        submit.performClick()
        val deadline = System.currentTimeMillis() + 5000
        // The mode callback can arrive after the click returns, so the loop sleeps and idles the
        // main looper for up to five seconds.
        while (selected == null && System.currentTimeMillis() < deadline) { Thread.sleep(10); idle() }
        assertEquals(EwPolicySDK.AuthMode.LocalIDCardNoAuth, selected)
        // The accepted mode is stored, auth_state becomes 1, and the verified holder is not
        // treated as a minor.
        assertEquals(EwPolicySDK.AuthMode.LocalIDCardNoAuth, EwPolicySDK.restoreAuthMode(app))
        assertEquals(1, PolicyPrefs.getInt(app, "auth_state", -1))
        assertTrue(EwPolicySDK.isMinor(app).not())
    }

    @Test
    fun theAgeDialogShowsItsMessageAndItsDismissReachesTheListener() {
        var dismissed = false
        EwPolicySDK.createSchoolAgeDialog(activity).setAge(12).setOnDismissListener { dismissed = true }.show()
        idle()
        val dialog = latest()
        assertTrue(text(dialog).contains("12岁以上"))
        dialog.findViewById<View>(com.ixtafen.policy.R.id.ew_policy_i_know).performClick()
        idle()
        assertTrue(dismissed)
    }

    @Test
    fun holidaysComeFromTheMonthsDataOrTheRemoteConfigKey() {
        val month = java.text.SimpleDateFormat("yyyyMM", java.util.Locale.getDefault()).format(java.util.Date())
        // A month's holidays are a bit mask stored under its yyyyMM key. Bit 15 (1 shl 15 = 32768)
        // marks the 15th, so the 15th reads as a holiday and the 16th does not.
        PolicyPrefs.getPrefs(app).openEditor().putLong(month, 1L shl 15).commit()
        HolidayCalendar.loadHolidays(app)
        val day = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 15) }
        assertTrue(HolidayCalendar.isHoliday(day))
        day.set(Calendar.DAY_OF_MONTH, 16)
        assertFalse(HolidayCalendar.isHoliday(day))
    }
}
