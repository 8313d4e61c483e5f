/*
 * Runs an app's startup gate and connects third-party ad, tracking and policy services behind the
 * SdkXComponent interface. The Application must call initSdk first, because it stores appContext,
 * which several members read, and it starts the policy SDK, trackers and analytics. launchFlow is
 * called from an activity's onCreate. It turns the requested LaunchAction steps into handlers, and
 * runSequence chains them through (Boolean) callbacks, so each step advances only when its dialog
 * or check answers true. When every step passes, ads are set up once (sdkInitialized guards this
 * in both checkPermissions and runSequence), the splash is shown and the permission state is
 * cleared.
 */
package com.ixtafen.ads

import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import ads.topon.AdManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATSDK
import com.bytedance.hume.readapk.HumeSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.EwPolicySDK.AuthMode.UnAuth
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.EventEndPoint.ADJUST
import com.ixtafen.sdkx.EventEndPoint.UMENG
import com.ixtafen.sdkx.EventEndPoint.YF
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.LaunchAction.CHECK_GAME_TIME
import com.ixtafen.sdkx.LaunchAction.CHECK_PERMISSIONS
import com.ixtafen.sdkx.LaunchAction.CHECK_REAL_NAME
import com.ixtafen.sdkx.LaunchAction.LOGIN
import com.ixtafen.sdkx.LaunchAction.SHOW_POLICY
import com.ixtafen.sdkx.SdkXComponent
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.commonsdk.UMConfigure
import config.LimitConfig
import listener.ActionListener
import policy.callback.AuthFlowListener
import policy.callback.ConsentListener
import kotlin.system.exitProcess

object SdkX: SdkXComponent {

    /**
     * Reported as the step on success. launchFlow sets it to the first requested step, and it
     * keeps its value between flows, so an empty step list reports whatever the previous flow
     * left, which starts as CHECK_GAME_TIME.
     */
    private var currentAction: LaunchAction = CHECK_GAME_TIME

    /**
     * Registered in launchFlow and used by checkPermissions. It is set to null, together with
     * pendingPermissionAction, once a sequence completes.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var pendingPermissionAction: (() -> Unit)? = null

    /**
     * Set by initAds before any ad setup. Both checkPermissions and runSequence test it, so ad
     * setup runs only once for the lifetime of this object.
     */
    private var sdkInitialized = false

    override fun isGameTime(): Boolean {
        // Returns EwPolicySDK's answer unchanged.
        return if (EwPolicySDK.isGameTime(appContext)) {
            true
        } else {
            false
        }
    }




    override fun showPrivatePolicy(activity: Activity) {
        showPolicyPage(activity, true)
    }


    override fun showTerms(activity: Activity) {
        showPolicyPage(activity, false)
    }

    override fun showRealNameAuthDialog(activity: Activity, callback: (Boolean, Boolean) -> Unit) {
        ContextCompat.getMainExecutor(activity).execute {
            showRealNameDialog(activity, callback)
        }
    }

    override fun showSchoolAgeDialog(activity: Activity, ageType: Int, onDismiss: () -> Unit) {
        activity.runOnUiThread {
            showSchoolAgeNow(activity,ageType,onDismiss)
        }
    }

    override fun launchFlow(
        activity: AppCompatActivity,
        steps: List<LaunchAction>?,
        callback: (LaunchAction, Boolean) -> Unit
    ) {
        // prepareLaunch runs before the state check, so it still runs when the check then throws.
        prepareLaunch(activity)
        // registerForActivityResult must be called before the activity reaches STARTED, so only
        // the INITIALIZED and CREATED states are accepted.
        if (activity.lifecycle.run { currentState } != Lifecycle.State.CREATED
            && activity.lifecycle.run { currentState } != Lifecycle.State.INITIALIZED) {
            throw RuntimeException("can only call at onCreate")
        }
        permissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionResult(result)
        }
        // A null list means SHOW_POLICY, CHECK_REAL_NAME, CHECK_GAME_TIME in that order. An empty
        // list runs no step and goes straight to completion.
        val actionList = steps ?: listOf(SHOW_POLICY,CHECK_REAL_NAME, CHECK_GAME_TIME)

        // Each handler gets the activity and an onNext, which it calls with true to continue or
        // false to stop. LOGIN maps to skipAction, which passes at once.
        val processMap = mapOf<LaunchAction,(AppCompatActivity, (Boolean) -> Unit) -> Unit>(
            CHECK_PERMISSIONS to { activity, onNext -> checkPermissions(activity,onNext) },
            SHOW_POLICY to { activity, onNext -> showPolicy(activity, onNext) },
            LOGIN to { activity, onNext -> skipAction(activity, onNext) },
            CHECK_REAL_NAME to { activity, onNext -> checkRealName(activity, onNext)   },
            CHECK_GAME_TIME to { activity, onNext -> checkGameTime(activity, onNext) })

        if (actionList.isNotEmpty()) {
            currentAction = actionList.first()
        }
        // A step with no entry in processMap makes the !! throw before any step runs.
        val nameList = actionList.map { processMap[it]!! to it }

        runSequence(nameList, 0, activity, callback)
    }

    private fun finishLaunch() {
        AdManager.showSplash(true)
    }

    private class PolicyCallback(private val callback: (Boolean) -> Unit, private val activity: AppCompatActivity) :
        ConsentListener {
        override fun onReject() {
            // Rejection reports the grant result false to UMConfigure, then stops the sequence at
            // SHOW_POLICY.
            UMConfigure.submitPolicyGrantResult(activity, false)
            callback(false)
        }

        override fun onAccept() {
            // callback(true) runs first, so the next step starts before isAcceptPolicy is written.
            // Once stored, the flag lets showPolicy skip the dialog even when EwPolicySDK does not
            // report agreement.
            callback(true)
            getPrefs(activity).edit { putBoolean("isAcceptPolicy", true) }
        }
    }

    /**
     * The callback receives (completed, isMajor) once: a selection gives (true, isMajor), and skip
     * gives (false, true). The dialog's start is no answer, so it reports nothing.
     */
    private class AgeSelectionCallback(private val callback: (Boolean, Boolean) -> Unit, private val activity: Activity) :
        AuthFlowListener {
        override fun onStart() {
        }

        override fun onModeSelected(authMode: EwPolicySDK.AuthMode) {
            // The age is read after the selection. For example, isMinor returning false gives
            // isMajor true and the tracked value "majority".
            val isMajor = !EwPolicySDK.isMinor(activity)
            YFDataAgent.trackUserSet(mapOf("age" to if (isMajor) "majority" else "underage"))
            callback(true, isMajor)
        }

        override fun onFinish() {
            YFDataAgent.trackUserSet(mapOf("age" to "skip"))
            callback(false, true)
        }
    }

    private class RealNameCallback(private val callback: (Boolean) -> Unit, private val activity: AppCompatActivity) :
        AuthFlowListener {
        override fun onStart() {
            // onStart passes false, so runSequence reports (CHECK_REAL_NAME, false) to the launch
            // callback as soon as the dialog starts. A later selection or finish passes true and
            // the sequence resumes at the next step, so the launch callback can fire more than
            // once.
            callback(false)
        }

        override fun onModeSelected(authMode: EwPolicySDK.AuthMode) {
            val age = if (EwPolicySDK.isMinor(activity)) {
                "underage"
            } else {
                "majority"
            }
            // Only a selection stores hasCheckRealName, and onFinish does not. A skipped check
            // therefore shows again on the next launch while the auth mode stays UnAuth.
            getPrefs(activity).edit {
                putBoolean("hasCheckRealName", true)
            }
            YFDataAgent.trackUserSet(mapOf("age" to age))
            callback(true)
        }

        override fun onFinish() {
            YFDataAgent.trackUserSet(mapOf("age" to "skip"))
            // A skip also lets the flow continue, with the age property set to "skip".
            callback(true)
        }
    }

    override fun trackEvent(endPoint: EventEndPoint, key: String, params: Map<String, Any>?) {

        when(endPoint) {
            ADJUST -> {
                // Adjust events carry only the key, and params are dropped.
                val event = AdjustEvent(key)
                Adjust.trackEvent(event)
            }

            UMENG -> {
                // A null map and an empty map both use the plain onEvent call.
                if (!params.isNullOrEmpty()) {
                    MobclickAgent.onEventObject(appContext,key,params)
                } else {
                    MobclickAgent.onEvent(appContext,key)
                }
            }
            YF -> {
                // YF events are sent only while isYfEnabled() holds.
                if (isYfEnabled()) {
                    YFDataAgent.trackEvents(key, params)
                }
            }
            else -> {}
        }

    }

    override fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
        // Only YF handles user properties, and every other endpoint ignores the call.
        when(endPoint) {
            YF -> {
                if (isYfEnabled()) {
                    setYfUserProperty(key, value)
                }
            }
            else -> {}
        }
    }

    override fun checkNetworkAvailable(activity: Activity): Boolean {
        return isNetworkAvailable(activity)
    }

    private fun checkPermissions(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        val needChecks = ArrayList<String>()
        // READ_PHONE_STATE is checked only below Android 10 (API 29), while WRITE_EXTERNAL_STORAGE
        // is checked on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(activity, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                needChecks.add(READ_PHONE_STATE)
            }
        }
        for (str in arrayOf(WRITE_EXTERNAL_STORAGE)) {
            if (ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                needChecks.add(str)
            }
        }
        // Read once per call. After the first run, action updates both this copy and the stored
        // flag, so the system request is not shown again.
        var permissionHasChecked = getPrefs(activity).getBoolean("permissionHasChecked", false)
        // Continues the sequence before ad setup. If the remaining steps finish synchronously,
        // runSequence has already called initAds, and the sdkInitialized check here skips a second
        // setup.
        val action = {
            callback(true)
            if (!sdkInitialized) {
                initAds(activity)
            }
            if (!permissionHasChecked) {
                permissionHasChecked = true
                getPrefs(activity).edit { putBoolean("permissionHasChecked", true) }
            }
        }

        // Missing permissions are requested only once; afterwards the flow continues directly
        if (!permissionHasChecked && needChecks.isNotEmpty()) {
            // Kept so onPermissionResult can resume the flow after the system dialog closes.
            pendingPermissionAction = action
            permissionLauncher?.launch(needChecks.toTypedArray())
        } else {
            action()
        }
    }


    private fun onPermissionResult(map: Map<String, Boolean>) {
        // Resumes with the stored action whatever was granted or denied, so a refusal never stops
        // the launch.
        pendingPermissionAction?.invoke()
    }

    /**
     * Set by initSdk. isGameTime, getChannel and the UMENG branch of trackEvent read it, so
     * calling them before initSdk throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Application

    private fun checkRealName(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        // The dialog is skipped when the auth mode is anything but UnAuth, or when a selection was
        // already recorded.
        if (EwPolicySDK.getAuthMode() != UnAuth || getPrefs(activity).getBoolean("hasCheckRealName", false)) {
            callback(true)
        } else {
            ContextCompat.getMainExecutor(activity).execute {
                showRealNameAuth(activity, callback)
            }
        }
    }

    private fun showRealNameAuth(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        EwPolicySDK.createRealNameCheckDialog(activity)
            .setAppId(getConfig("sdkX_ixtafen_app_id"))
            .setListener(RealNameCallback(callback, activity))
            .show()
    }

    private fun showPolicy(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        // Either the SDK's own agreement or the stored isAcceptPolicy flag skips the dialog.
        if (EwPolicySDK.isPolicyAgreed(activity) || getPrefs(activity).getBoolean("isAcceptPolicy", false)) {
            callback(true)
        } else {
            var builder = EwPolicySDK.createPrivatePolicyDialog(activity)
                .setMode(1)
                .setListener(PolicyCallback(callback, activity))
            // String.toBoolean is true only for "true" in any letter case, so values such as "1"
            // or "on" leave the checkbox off.
            if (getConfig("sdkX_policy_checkbox").toBoolean()) {
                builder = builder.withCheckbox()
            }
            showDialog(builder)
        }
    }

    private fun checkGameTime(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        activity.runOnUiThread {
            verifyGameTime(activity, callback)
        }
    }

    private fun runSequence(actions: List<Pair<(AppCompatActivity, (Boolean) -> Unit) -> Unit, LaunchAction>>, index: Int, activity: AppCompatActivity, callback: (LaunchAction, Boolean) -> Unit){
        // Each handler's answer drives the recursion. For example, three steps answering true,
        // true, true reach index 3 and complete. Answers of true then false report the second step
        // with false, and no ad setup, splash or cleanup happens.
        if (index < actions.size) {
            actions[index].first(activity) { result ->
                if (result) {
                    runSequence(actions, index + 1, activity, callback)
                } else {
                    callback(actions[index].second, false)
                }
            }
        } else {
            if (!sdkInitialized) {
                initAds(activity)
            }
            callback(currentAction, true)
            // finishLaunch is posted to the main executor, so the splash is requested after this
            // callback returns.
            ContextCompat.getMainExecutor(activity).execute {
                finishLaunch()
            }
            permissionLauncher = null
            pendingPermissionAction = null
        }
    }

    private fun skipAction(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        callback(true)
    }

    private fun initAds(activity: AppCompatActivity) {
        // Set before setup begins, so neither checkPermissions nor runSequence repeats it.
        sdkInitialized = true
        if (isDebugBuild()) {
            ATSDK.setNetworkLogDebug(true)
        }
        // ATSDK is initialized with the configured id, key and channel before AdManager, the
        // platform and remote config start.
        ATSDK.init(activity, getConfig("sdkX_appId"), getConfig("sdkX_appKey"))
        ATSDK.setChannel(getChannel())
        AdManager.initAds(activity)
        initPlatform(activity)
        initRemoteConfig(activity)
    }

    override fun checkGameTime(context: Context, onExit: () -> Unit): Boolean {
        // True only when limits are on and EwPolicySDK says it is not game time. For example,
        // disabled limits give false. The exit check is posted whatever the result.
        val isGame = !LimitConfig.isDisabled() && !EwPolicySDK.isGameTime(context)
        val mainExecutor = ContextCompat.getMainExecutor(context)
        mainExecutor.execute {
            showExitDialog(context, onExit)
        }
        return isGame
    }

    override fun getChannel(): String = appContext.run {
        val value = HumeSDK.getChannel(this)
        // TextUtils.isEmpty covers both null and "", and the literal string "null" also counts as
        // missing. All three fall back to "jrtt".
        if (TextUtils.isEmpty(value) || value == "null") {
            "jrtt"
        } else {
            value
        }
    }



    private fun verifyGameTime(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        // When checkGameTimeLimit returns false the step passes. Otherwise the flow waits for
        // RejectCallback, which only ever reports false.
        if (!EwPolicySDK.checkGameTimeLimit(activity, RejectCallback(callback))) {
            callback(true)
        }
    }

    private class RejectCallback(private val callback: (Boolean) -> Unit) : ActionListener {
        override fun onAction() {
            callback(false)
        }
    }

    fun initSdk(application: Application) {
        initBase(application)
        // initBase runs before appContext is assigned.
        appContext = application
        val antiAddictionValue = getConfig("sdkX_anti_addiction")
        // An exact, case-sensitive match on "1", "on" or "true" also enables anti-addiction, as an
        // alternative to isConfigEnabled.
        val antiCheatEnable = isConfigEnabled(antiAddictionValue) || antiAddictionValue in arrayOf("1", "on", "true")
        val builder = EwPolicySDK.SdkInitializer(appContext)
        if (antiCheatEnable) {
            // Only with anti-addiction enabled does a policy action end the process through
            // KillProcessCallback.
            builder.setListener(KillProcessCallback())
        }
        builder.enableAuth().start()
        initTracker(application)
        initAnalytics(application, android_id = true)
        // The observer is registered on the process lifecycle, so it sees app-wide foreground and
        // background changes rather than those of a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(SdkLifecycleObserver())
    }

    private fun showRealNameDialog(activity: Activity, callback: (Boolean,Boolean) -> Unit) {
        // Uses createRealNameAuthDialog rather than the check dialog of the launch flow, and
        // stores no hasCheckRealName flag.
        EwPolicySDK.createRealNameAuthDialog(activity)
            .setAppId(getConfig("sdkX_ixtafen_app_id"))
            .setListener(AgeSelectionCallback(callback,activity))
            .show()
    }


    private fun showSchoolAgeNow(activity: Activity, ageType: Int, onDismiss: () -> Unit) {
        // ageType is passed unchanged to setAge.
        EwPolicySDK.createSchoolAgeDialog(activity).setAge(ageType)
            .setOnDismissListener {
                onSchoolAgeDismiss(onDismiss,it)
            }
            .show()

    }

    private fun onSchoolAgeDismiss(onDismiss: () -> Unit, dialogInterface: DialogInterface) {

        onDismiss()
    }

    private fun showExitDialog(activity: Context, onExit: () -> Unit) {
        EwPolicySDK.checkGameTimeExit(activity, ExitCallback(onExit))
    }

    private class KillProcessCallback : ActionListener {
        override fun onAction() {
            // Kills this process by its own pid. exitProcess(0) ends the VM if that call returns.
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }
    }

    private class ExitCallback(private val onExit: () -> Unit) : ActionListener {
        override fun onAction() {
            onExit()
        }
    }

    /**
     * Never returns null, because a missing remote value comes back as "".
     */
    override fun getOnlineParam(key: String): String =
        UMRemoteConfig.getInstance().getConfigValue(key) ?: ""

}
