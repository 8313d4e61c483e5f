/*
 * Top-level helpers for SdkX and the TopOn adapters: config lookups backed by string resources,
 * logging gated on the region's debug flag, a fallback for the current activity, policy pages, and
 * the startup hooks that wire lifecycle tracking, analytics, Umeng consent and remote config. The
 * one shared state is a weak reference to the launch activity, set by prepareLaunch and read by
 * currentActivity.
 */
package com.ixtafen.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import ads.topon.AdjustLifecycleCallbacks
import ads.topon.ResourceStrings
import ads.topon.UmengLifecycleCallbacks
import app.policy.NetworkUtil
import app.policy.dialog.PolicyContentDialog
import com.cyvanix.framework.base.BaseApplication
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.umeng.commonsdk.UMConfigure
import feature.FeatureFlags
import region.RegionHelper
import startup.StartupHelper
import java.lang.ref.WeakReference

// The SDK's small services for SdkX and the TopOn adapters.

private var launchActivity: WeakReference<Activity>? = null

/** A setting of the SDK: the string resource of that name, "" when there is none. */
fun getConfigValue(key: String): String = ResourceStrings(RegionHelper.getContext()).getStringByName(key)

/**
 * Same lookup as getConfigValue, so a missing key yields an empty string, not null.
 */
fun getConfig(key: String): String = getConfigValue(key)

/** "true" or "yes" in any case. */
fun isConfigEnabled(value: String): Boolean = value.equals("true", true) || value.equals("yes", true)

/**
 * Empty and whitespace-only ids both count as invalid.
 */
fun isValidId(id: String): Boolean = id.isNotBlank()

/** True when the ad unit cannot serve, so its adapter stays idle (the splash reads it so). */
fun isInvalidId(adUnitId: String): Boolean = !isValidId(adUnitId)

fun isLogEnabled(): Boolean = RegionHelper.isDebug()

fun log(message: String) {
    // Debug and info lines appear only while the region reports debug.
    if (isLogEnabled()) Log.d("SdkX", message)
}

fun logInfo(message: String) {
    if (isLogEnabled()) Log.i("SdkX", message)
}

/**
 * Errors skip the debug check and always log under the SdkX tag.
 */
fun logError(message: String) {
    Log.e("SdkX", message)
}

fun isDebugBuild(): Boolean = RegionHelper.isDebug()

/** The activity in front, or the one the launch flow runs in until another comes to the front. */
fun currentActivity(): Activity? = BaseApplication.getTopActivity() ?: launchActivity?.get()

fun prepareLaunch(activity: AppCompatActivity) {
    // Weak, so the launch activity is not kept alive after it is destroyed; currentActivity then
    // gets null from it.
    launchActivity = WeakReference(activity)
}

/**
 * Private preferences file named sdkx, the same one for every caller.
 */
fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences("sdkx", Context.MODE_PRIVATE)

fun showDialog(builder: PrivatePolicyDialog.Builder) = builder.show()

/** The privacy policy (true) or the terms (false), full screen. */
fun showPolicyPage(activity: Activity, isPrivacy: Boolean) {
    // Content type 1 is the privacy policy and 2 the terms; the account argument is always
    // mainland China here.
    PolicyContentDialog.Builder(activity).setContentType(if (isPrivacy) 1 else 2)
        .addArguments(android.os.Bundle().apply { putInt("PolicyAccount", EwPolicySDK.PolicyAccount.MAINLAND_CHINA.number) })
        .show()
}

fun isNetworkAvailable(activity: Activity): Boolean = NetworkUtil.isNetworkAvailable(activity)

/**
 * Both the deep-event feature and the region config's YF flag must be on.
 */
fun isYfEnabled(): Boolean = FeatureFlags.hasDeepEvent() && RegionHelper.getConfig().pluginConfig.isYFanEventEnabled

/**
 * Sends one key-value pair as a user set, without checking isYfEnabled.
 */
fun setYfUserProperty(key: String, value: Any) = YFDataAgent.trackUserSet(mapOf(key to value))

/** Gives the SDK's helpers the application before anything else runs. */
fun initBase(application: Application) = StartupHelper.init(application)

/** Counts the app's returns from the background. */
fun initTracker(application: Application) {
    // The process lifecycle sees the whole app go to the background and back, not single
    // activities.
    ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleObserver())
}

/** Tells Adjust and Umeng of each activity's resume and pause. */
fun initAnalytics(application: Application, android_id: Boolean) {
    // Both callback sets are added on every call, so calling this twice reports each resume and
    // pause twice.
    application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    application.registerActivityLifecycleCallbacks(UmengLifecycleCallbacks())
}

/** Once the policy is accepted, Umeng may collect. */
fun initPlatform(activity: AppCompatActivity) = UMConfigure.submitPolicyGrantResult(activity, true)

/** Remote config reads SdkX's online params; the source starts here unless the app started it. */
fun initRemoteConfig(activity: AppCompatActivity) {
    // SdkX becomes the data cache before any load starts.
    EwConfigSDK.dataCache = SdkX
    // Only in load state 3 is the implementation created here with the application; any other
    // state is left as it is.
    if (EwConfigSDK.getRemoteConfig().loadState() == 3) EwConfigSDK.getRemoteConfig().createImpInstance(activity.application)
}
