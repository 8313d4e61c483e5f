/*
 * Fans each logEvent and setUserProperty call out to Firebase, Umeng and the Yifan agent, choosing
 * the targets again on every call. The Bundle and no-parameter overloads both end in the Map
 * overload. That overload copies the defaults under their lock, then lays the call's own
 * parameters over them. User properties are also kept locally as strings for getProperty.
 * defaultParams and properties each have their own lock, and the platform calls run outside both
 * locks.
 */
package com.ixtafen.event.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import callback.EventListener
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.event.EwEventSDK
import com.ixtafen.event.EwEventSDK.EventPlatform
import com.ixtafen.event.debugger.DebuggerEvent
import com.umeng.analytics.MobclickAgent
import config.EwDebugConfig
import feature.FeatureFlags
import util.callbacks.CallbackSet

/**
 * The event SDK's sender. Each call goes to the platform whose onlyThisPlatform is set, else to
 * EwEventSDK.platforms, else to every platform the build holds; default parameters join every
 * event; listeners and the event callback hear each event sent.
 */
internal class AnalyticsManager(private val listeners: CallbackSet<EventListener>) {
    private val defaultParams = LinkedHashMap<String, Any>()
    private val properties = HashMap<String, String>()

    private fun targets(): List<EventPlatform> {
        // The first platform in declaration order with onlyThisPlatform set wins, even over a
        // non-empty EwEventSDK.platforms list.
        EventPlatform.values().firstOrNull { it.onlyThisPlatform }?.let { return listOf(it) }
        if (EwEventSDK.platforms.isNotEmpty()) return EwEventSDK.platforms.toList()
        // The fallback when nothing is configured: only platforms the build's feature flags
        // report. With only Firebase analytics present this gives [FIREBASE].
        return EventPlatform.values().filter {
            when (it) {
                EventPlatform.FIREBASE -> FeatureFlags.hasFirebaseAnalytics()
                EventPlatform.UMENG -> FeatureFlags.hasUmeng()
                EventPlatform.YIFAN -> FeatureFlags.hasDeepEvent()
            }
        }
    }

    /** Adds a default parameter. */
    fun addDefaultEventParameters(context: Context, key: String, value: Any) {
        synchronized(defaultParams) { defaultParams[key] = value }
    }

    fun logEvent(context: Context, event: String) = logEvent(context, event, emptyMap())

    fun logEvent(context: Context, event: String, params: Bundle) =
        logEvent(context, event, params.keySet().mapNotNull { key -> params.get(key)?.let { key to it } }.toMap())

    fun logEvent(context: Context, event: String, params: Map<String, Any>) {
        val sent = LinkedHashMap<String, Any>()
        synchronized(defaultParams) { sent.putAll(defaultParams) }
        // Call parameters go in after the defaults. A default level=1 and a call's level=2 send
        // level=2.
        sent.putAll(params)
        for (platform in targets()) {
            when (platform) {
                EventPlatform.FIREBASE -> FirebaseAnalytics.getInstance(context).logEvent(event, toBundle(sent))
                EventPlatform.UMENG -> MobclickAgent.onEventObject(context, event, sent)
                EventPlatform.YIFAN -> YFDataAgent.trackEvents(event, sent)
            }
        }
        // Logs when the analytics switch is on, or when tracking is on and any tracked key appears
        // among the merged parameters, defaults included.
        if (EwDebugConfig.analyticsSwitch.isEnabled ||
            DebuggerEvent.isTracking && DebuggerEvent.trackParams().any { sent.containsKey(it) }) {
            Log.i("MimeZoLog-Event", "$event $sent")
        }
        // Listeners and the event callback hear the merged map once per call, even when no
        // platform was targeted.
        listeners.notifyListeners { onEvent(event, sent) }
        EwEventSDK.eventCallback?.onEvent(event, sent)
    }

    /** The user property last set under name. */
    fun getProperty(name: String): String? = synchronized(properties) { properties[name] }

    /** Removes a default parameter. */
    fun removeDefaultEventParameters(context: Context, key: String) {
        synchronized(defaultParams) { defaultParams.remove(key) }
    }

    /** Sets a user property. */
    fun setUserProperty(context: Context, name: String, value: Any) {
        // Stored before sending, so getProperty returns it whatever the platforms do with it.
        synchronized(properties) { properties[name] = value.toString() }
        for (platform in targets()) {
            when (platform) {
                EventPlatform.FIREBASE -> FirebaseAnalytics.getInstance(context).setUserProperty(name, value.toString())
                EventPlatform.UMENG -> {} // Umeng's analytics takes no user properties.
                EventPlatform.YIFAN -> YFDataAgent.trackUserSet(mapOf(name to value))
            }
        }
    }

    /**
     * Int, Long, Double, Float and Boolean keep their types. Anything else, such as a Short or a
     * nested map, is sent as its toString text.
     */
    private fun toBundle(params: Map<String, Any>) = Bundle().apply {
        for ((key, value) in params) {
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Double -> putDouble(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value.toString())
            }
        }
    }
}
