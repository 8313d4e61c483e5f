/*
 * Central state for policy consent, minor play-time limits and auth mode, plus dialog builder
 * shortcuts. Consent flags and auth mode live in PolicyState and are reloaded from storage on each
 * query until stateOverridden is set. Play-time checks read a birthday from debug settings or
 * prefs and compare the GMT+8 clock from BootTimeManager against restricted days and the 20:00
 * hour. scheduleHealthTip posts one main-thread callback that fans out to registered
 * StateListeners. SdkInitializer is configured with setListener and enableAuth, then start() loads
 * state, syncs time off the main thread and, with a listener, calls init().
 */
package com.ixtafen.policy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import callback.PolicyListener
import callback.StateListener
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.util.DebugSwitch
import dialog.AuthDialog
import dialog.PolicyDialog
import app.policy.dialog.SchoolAgeDialog
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import policy.PrivacyPolicyBuilder
import app.state.PersistentFlags
import app.policy.BootTimeManager
import app.policy.HolidayCalendar
import app.policy.IdCardValidator
import app.policy.ListenerRegistry
import app.policy.NetworkUtil
import app.policy.PolicyPrefs
import app.policy.PolicyState

/**
 * EwPolicySDK 核心管理类
 */
object EwPolicySDK {
    /**
     * When true, isPolicyAgreed and restoreAuthMode skip reloading from storage and return the
     * in-memory PolicyState; SdkInitializer.start sets it after its own load.
     */
    private var stateOverridden = false
    @JvmStatic
    fun setStateOverridden(value: Boolean) {
        stateOverridden = value
    }
    /**
     * Starts at 2; enableAuth switches it to 1.
     */
    private var mode: Int = 2
    /**
     * Receivers of the start and end notices; invoked from the main looper when a scheduled
     * callback fires.
     */
    private val listeners = ListenerRegistry<StateListener>()

    /** 限制时段适用的星期（周五、周六、周日），节假日另行判断 **/
    private val tipDays = arrayOf<Int>(Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)

    /**
     * Keeps at most one callback pending; each notify method clears it when its callback runs.
     */
    private var timerScheduled = false

    @JvmStatic
    fun buildPolicyDialog(context: Context, listener: PolicyListener): PolicyDialog.Builder {
        return PolicyDialog.Builder(context).setPolicyListener(listener)
    }

    @JvmStatic
    fun buildPolicyDialogForActivity(activity: FragmentActivity, listener: PolicyListener): PolicyDialog.Builder {
        return PolicyDialog.Builder(activity).setPolicyListener(listener)
    }

    fun getMode() = mode
    /**
     * Clock used by every time check here, taken from BootTimeManager rather than the system
     * clock.
     */
    @JvmStatic
    fun getCurrentTime(): Long = BootTimeManager.currentTimeMillis


    /**
     * 是否同意用户许可协议
     * @param context 应用上下文，Activity 或 Application 均可
     * @return true 已同意，false 未同意
     */
    @JvmStatic
    fun isPolicyAgreed(context: Context): Boolean {
        // Reloads the persisted policy_state flags on each call unless state is overridden, then
        // checks flag 1L.
        if (!stateOverridden) PolicyState.validator.update(PersistentFlags(context, "policy_state"))
        return PolicyState.validator.hasState(1L)
    }


    /**
     * 检查当前是否处于可游戏时间
     * @param context 应用上下文，Activity 或 Application 均可
     * @return true 可以游戏，false 不可以
     */
    @JvmStatic
    fun isGameTime(context: Context): Boolean {
        // A debug birthday, when set, takes precedence over the stored one.
        val birthday: Long = DebugSwitch.debugBirthday ?: PolicyPrefs.getLong(context, "user_birthday", 0L)
        // Adults are never restricted.
        if (! IdCardValidator.isUnder18(birthday)) return true
        val isHoliday: Boolean
        // Fixed to GMT+8 so day and hour follow that zone regardless of the device setting.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA).apply {
            timeInMillis = getCurrentTime()
            // Restricted days are Friday to Sunday plus any date HolidayCalendar reports.
            isHoliday = get(Calendar.DAY_OF_WEEK) in tipDays || HolidayCalendar.isHoliday(this)
        }
        // A minor may play only on such a day and only from 20:00 to 20:59; e.g. Saturday 20:30
        // gives true, while Saturday 21:05 or Tuesday 20:30 gives false.
        if (! isHoliday) return false
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        return hour == 20
    }

    /**
     * 按用户生日（或调试开关设定的生日）进行判断
     * @param context 应用上下文，Activity 或 Application 均可
     */
    @JvmStatic
    fun isMinor(context: Context): Boolean {
        val birthday: Long = DebugSwitch.debugBirthday ?: PolicyPrefs.getLong(context, "user_birthday", 0L)
        return IdCardValidator.isUnder18(birthday)
    }

    @JvmStatic
    fun getAuthMode(): AuthMode {
        return PolicyState.authMode
    }

    @JvmStatic
    fun restoreAuthMode(context: Context): AuthMode {
        // Maps the stored auth_state int back to an AuthMode by value; a missing key yields UnAuth
        // (-1), and an unknown value leaves the current mode unchanged.
        if (! stateOverridden) {
            val storedValue: Int = PolicyPrefs.getInt(context, "auth_state", AuthMode.UnAuth.value)
            AuthMode.values().firstOrNull { it.value == storedValue }?.let { PolicyState.authMode = it }
        }
        return PolicyState.authMode
    }

    @JvmStatic
    fun addListener(listener: StateListener) {
        listeners.addListener(listener)
    }

    fun setMode(value: Int) {
        mode = value
    }

    /**
     * 在需要时显示提示弹框
     * @param context 应用上下文，Activity 或 Application 均可
     * @param listener 弹框回调监听器
     * @return true 成功显示弹框，false 未显示
     */
    @JvmStatic
    fun checkGameTimeExit(context: Context, listener: PolicyListener, ): Boolean {
        // Returns false without showing anything when a policy dialog is already up or play is
        // currently allowed; otherwise shows a new dialog and returns true.
        return if (PolicyDialog.isShowing() || isGameTime(context)) {
            false
        } else {
            buildPolicyDialog(context, listener).show()
            true
        }
    }

    /**
     * 在需要时显示提示弹框
     * @param context 当前 Activity
     * @param listener 弹框回调监听器
     * @return true 成功显示弹框，false 未显示
     */
    @JvmStatic
    fun checkGameTimeLimit(context: FragmentActivity, listener: PolicyListener, ): Boolean {
        // Same decision as checkGameTimeExit, but the builder receives the FragmentActivity.
        return if (PolicyDialog.isShowing() || isGameTime(context)) {
            false
        } else {
            buildPolicyDialogForActivity(context, listener).show()
            true
        }
    }

    /**
     * 预设合规检查计划，到点时通知已注册的监听器
     * @param context 应用上下文，Activity 或 Application 均可
     */
    fun scheduleHealthTip(context: Context) {
        // Only minors are scheduled, and a second call is a no-op while a callback is pending.
        if (timerScheduled) return
        if (! isMinor(context)) return
        Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA).run {
            timeInMillis = getCurrentTime()
            val hour: Int = get(Calendar.HOUR_OF_DAY)
            // Nothing is scheduled on an ordinary weekday.
            if (get(Calendar.DAY_OF_WEEK) !in tipDays && ! HolidayCalendar.isHoliday(this)) return
            // From 21:00 on nothing is posted, so timerScheduled stays false.
            if (hour < 21) {
                timerScheduled = true
                if (hour == 20) {
                    // During hour 20 the end notice fires at the next full hour: at 20:30 the
                    // delay is 3,600,000 − 1,800,000 = 1,800,000 ms, i.e. 21:00; epoch minutes
                    // match GMT+8 minutes because the offset is whole hours.
                    Handler(Looper.getMainLooper()).postDelayed({ notifyHealthTipEnd() }, 3600 * 1000 - getCurrentTime() % (3600 * 1000))
                } else {
                    // Before 20:00 the start notice fires at 20:00: at 18:15 the delay is 2 ×
                    // 3,600,000 − 900,000 = 6,300,000 ms. Each call posts only one of the two
                    // notices, so the end notice needs another call made during hour 20.
                    Handler(Looper.getMainLooper()).postDelayed({ notifyHealthTipStart() }, (20 - hour) * (3600 * 1000).toLong() - getCurrentTime() % (3600 * 1000))
                }
            }
        }
    }

    /**
     * 合规检查开始通知，只有时间到达预设合规检查时间时会自动执行
     */
    private fun notifyHealthTipStart() {
        // Clearing the flag after notifying lets the next scheduleHealthTip call post again.
        listeners.notifyListeners { onStateChanged(true) }
        timerScheduled = false
    }

    /**
     * 合规检查结束通知，只有时间到达预设合规检查时间时会自动执行
     */
    private fun notifyHealthTipEnd() {
        listeners.notifyListeners { onStateChanged(false) }
        timerScheduled = false
    }

    @JvmStatic
    fun createPolicyBuilder(context: Context) = PrivacyPolicyBuilder(context)
    @JvmStatic
    fun createPrivatePolicyDialog(context: Context) = PrivatePolicyDialog.Builder(context)
    @JvmStatic
    fun createPrivatePolicyDialog(context: FragmentActivity) = PrivatePolicyDialog.Builder(context)
    @JvmStatic
    fun createRealNameAuthDialog(context: Context) = RealNameAuthDialog.Builder(context)
    @JvmStatic
    fun createRealNameAuthDialog(context: FragmentActivity) = RealNameAuthDialog.Builder(context)
    @JvmStatic
    fun createSchoolAgeDialog(context: Context) = SchoolAgeDialog.Builder(context)
    @JvmStatic
    fun createRealNameCheckDialog(context: Context) = AuthDialog.Builder(context)
    @JvmStatic
    fun createRealNameCheckDialog(context: FragmentActivity) = AuthDialog.Builder(context)

    /**
     * 用户拒绝协议时的行为定义
     */
    enum class DisagreeAction(val number: Int) {
        Exit(1),
        ShowDialog(2),
        ShowToast(3),
        OnLineCtrl(4);
    }


    /**
     * 拒绝协议相关的状态定义
     */
    enum class DisagreeState(val number: Int) {
        /**
         * Declaration order does not follow number (2, 3, 1, 4), so ordinal and number differ.
         */
        OnBottom(2),
        OnLeft(3),
        Invisible(1),
        OnLineCtrl(4);
    }
    /**
     * Values run from 4 down to -1; stored ints are matched against value, and UnAuth is the
     * default for a missing entry.
     */
    enum class AuthMode(val value: Int) {
        RealAuth(4),
        DatabaseCompareAuth(3),
        ServiceAutoPassAuth(2),
        LocalIDCardNoAuth(1),
        SkippedAuth(0),
        UnAuth(-1);
    }


    /**
     * 隐私协议所属账号定义
     */
    enum class PolicyAccount(val accountName: String, val number: Int) {
        /**
         * EwPolicyWebView selects an entry by number; accountName is not unique, since GP_Hydodo
         * and GP_HAPPY_DRAW share one.
         */
        MAINLAND_CHINA("示例开发者", 1),
        GP_FOCUS_APPS("Example Studio A", 2),
        GP_IXTAFEN("Example Studio B", 3),
        GP_CREATIVE_APPS("Example Studio C", 4),
        GP_PUZZLE_GAME_FOR_FREE("Example Studio D", 5),
        GP_HAPPY_COLORING("Example Studio E", 6),
        GP_COLOR_FIT("Example Studio F", 7),
        GP_DRAW_APP("Example Studio G", 8),
        GP_Hydodo("Example Studio H", 9),
        GP_COLOR_JOY("Example Studio I", 10),
        GP_HUNDONG_SOULBOX("Example Studio J", 11),
        GP_HAPPY_DRAW("Example Studio H", 12);
    }


    /**
     * Call setListener and enableAuth before start, since start reads the flags they set.
     */
    class SdkInitializer(private val application: Application) {
        private var listener: PolicyListener? = null
        /**
         * Set by setListener; start calls init only when it is true.
         */
        private var healthTipPending = false
        private var authRequested = false
        /**
         * Marks a notice that arrived with no resumed activity; the next accepted
         * onActivityResumed runs the check and clears it.
         */
        private var pendingDialog = false
        /**
         * Weak so the tracked activity can still be collected; cleared when that activity pauses.
         */
        private var currentActivity: WeakReference<Activity>? = null

        /**
         * 设置合规检查回调监听（请提前调用）
         * @param listener 合规检查回调监听器
         */
        fun setListener(listener: PolicyListener): SdkInitializer {
            this.listener = listener
            healthTipPending = true
            return this
        }

        /**
         * Called from start when a listener is set; each call adds another StateListener and
         * another set of lifecycle callbacks.
         */
        fun init() {
            EwPolicySDK.scheduleHealthTip(application)
            EwPolicySDK.addListener(object : StateListener {
                override fun onStateChanged(state: Boolean) {
                    // Start (true) and end (false) notices both ignore the state value and run the
                    // same check, which decides through isGameTime whether to show the dialog.
                    val listener = listener ?: return
                    val activity = currentActivity?.get()
                    if (activity != null) {
                        checkGameTimeExit(activity, listener, )
                    } else {
                        pendingDialog = true
                    }
                }
            })
            // Tracks the resumed activity so notices can be shown on screen.
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                // Matched by substring against each resumed activity's package name.
                val ignoredPackageNames = arrayOf(
                    "", "", "", "",
                    "", "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", ""
                )

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityDestroyed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {
                    // Clears only when the paused activity is the tracked one, so a late pause of
                    // an older activity does not drop the newer one.
                    if (currentActivity?.get() == activity) currentActivity = null
                }
                override fun onActivityResumed(activity: Activity) {
                    // 包名命中忽略列表的 Activity 不做处理
                    if (ignoredPackageNames.any { it.isNotEmpty() && activity.packageName.contains(it) }) return
                    if (currentActivity?.get() != activity) currentActivity = WeakReference(activity)
                    // A notice deferred while no activity was resumed is shown here, on the first
                    // non-ignored activity to resume.
                    if (pendingDialog) {
                        val listener = listener ?: return
                        checkGameTimeExit(activity, listener, )
                        pendingDialog = false
                    }
                }
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
            })
        }

        /**
         * 恢复协议与认证状态，同步时间，并在设置了监听时启动合规检查
         */
        fun start() {
            // Loads the persisted flags once, then sets stateOverridden so later isPolicyAgreed
            // and restoreAuthMode calls use memory.
            PolicyState.validator.update(PersistentFlags(application, "policy_state"))
            setStateOverridden(true)
            // Auth state is restored only when enableAuth was called beforehand.
            if (authRequested) {
                val storedValue: Int = PolicyPrefs.getInt(application, "auth_state", AuthMode.UnAuth.value)
                AuthMode.values().firstOrNull { it.value == storedValue }?.let { PolicyState.authMode = it }
            }
            // Boot time is restored before the network sync, which runs on its own thread because
            // it does network I/O.
            BootTimeManager.restoreBootTime(application)
            // 需要子线程
            Thread { openPrivacyLink() }.start()
            if (healthTipPending) init()
        }


        /**
         * Returns without a network; otherwise syncs time from a remote server and, when auth is
         * enabled, loads the holiday list used by the play-time checks.
         */
        private fun openPrivacyLink() {
            if (! NetworkUtil.isNetworkAvailable(application)) return
            NetworkUtil.syncServerTime("https://www.apple.com", 3, application)
            if (authRequested) HolidayCalendar.loadHolidays(application)
        }


        /**
         * Switches mode to 1 and requests auth restoration and holiday loading during start.
         */
        fun enableAuth(): SdkInitializer {
            setMode(1)
            authRequested = true
            return this
        }
    }

}
