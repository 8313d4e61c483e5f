package com.ixtafen.event

import android.content.Context
import android.os.Bundle
import callback.EventCallback
import callback.EventListener
import com.ixtafen.event.analytics.AnalyticsManager
import util.callbacks.CallbackSet as ListenerList

/**
 * Static facade that forwards every call to analyticsManager.
 */
object EwEventSDK {

    @JvmStatic
    var eventCallback: EventCallback? = null

    @JvmStatic
    val firebasePlatform = EventPlatform.FIREBASE
    @JvmStatic
    val umengPlatform = EventPlatform.UMENG
    @JvmStatic
    val yifanPlatform = EventPlatform.YIFAN
    /**
     * Empty until assigned by callers; exposed as a plain field for Java.
     */
    @JvmField
    var platforms = emptyArray<EventPlatform>()

    private var listeners = ListenerList<EventListener>()
    /**
     * Gets the same listener list as this object, so listeners added here are seen by the manager.
     */
    internal var analyticsManager = AnalyticsManager(listeners)

    /**
     * Adds a default event parameter.
     *
     * @param context The context
     * @param key The key of the default parameter
     * @param value The value of the default parameter
     */
    /** EwEventSDK itself: its calls go to the platforms that AnalyticsManager picks. */
    @JvmStatic
    fun getDefault() = this

    @JvmStatic
    fun getEventPlatform() = this

    @JvmStatic
    fun addDefaultEventParameters(context: Context, key: String, value: Any) =
        analyticsManager.addDefaultEventParameters(context, key, value)

    /**
     * Logs an event through the [AnalyticsManager].
     *
     * @param context The context
     * @param event The name of the event
     */
    @JvmStatic
    fun logEvent(context: Context, event: String) =
        analyticsManager.logEvent(context, event)

    /**
     * Logs an event with specified parameters through the [AnalyticsManager].
     *
     * @param context The context
     * @param event The name of the event
     * @param params The parameters to include with the event
     */
    @JvmStatic
    fun logEvent(context: Context, event: String, params: Bundle) =
        analyticsManager.logEvent(context, event, params)

    /**
     * Logs an event with specified parameters through the [AnalyticsManager].
     *
     * @param context The context
     * @param event The name of the event
     * @param params The parameters to include with the event
     */
    @JvmStatic
    fun logEvent(context: Context, event: String, params: Map<String, Any>) =
        analyticsManager.logEvent(context, event, params)

    /**
     * Retrieves a property value by its name.
     *
     * @param name The name of the property to retrieve
     * @return The value of the property
     */
    @JvmStatic
    fun getProperty(name: String): String? =
        analyticsManager.getProperty(name)

    /**
     * Removes a default event parameter previously added with [addDefaultEventParameters].
     *
     * @param context The context
     * @param key The key of the parameter to remove
     */
    @JvmStatic
    fun removeDefaultEventParameters(context: Context, key: String) =
        analyticsManager.removeDefaultEventParameters(context, key)

    /**
     * Sets a user property value.
     *
     * @param context The context
     * @param propertyName The name of the property
     * @param propertyValue The value of the property
     */
    @JvmStatic
    fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) =
        analyticsManager.setUserProperty(context, propertyName, propertyValue)

    /**
     * Sets a user property to a string value.
     *
     * @param context The context
     * @param propertyName The name of the property
     * @param propertyValue The value of the property
     */
    @JvmStatic
    fun setUserProperty(context: Context, propertyName: String, propertyValue: String) {
        // The cast selects the Any overload; without it, this call would resolve to itself and
        // recurse.
        setUserProperty(context, propertyName, propertyValue as Any)
    }

    /**
     * Enum representing different event logging platforms.
     *
     * @param value The platform ID
     */
    enum class EventPlatform(val value: Int) {
        /** Firebase Analytics */
        FIREBASE(value = 1),

        /** Umeng */
        UMENG(value = 2),

        YIFAN(value = 3),
        ;
        /**
         * True only while runOnlyForThisPlatform is running on this constant. It is shared by
         * every caller of the enum constant.
         */
        var onlyThisPlatform = false

        /**
         * Calls [EwEventSDK.addDefaultEventParameters] while [onlyThisPlatform] is set.
         */
        fun addDefaultEventParameters(context: Context, key: String, value: Any) {
            runOnlyForThisPlatform { EwEventSDK.addDefaultEventParameters(context, key, value) }
        }

        /**
         * Calls [EwEventSDK.logEvent] while [onlyThisPlatform] is set.
         */
        fun logEvent(context: Context, event: String) {
            runOnlyForThisPlatform { EwEventSDK.logEvent(context, event) }
        }

        /**
         * Calls [EwEventSDK.logEvent] while [onlyThisPlatform] is set.
         */
        fun logEvent(context: Context, event: String, params: Bundle) {
            runOnlyForThisPlatform { EwEventSDK.logEvent(context, event, params) }
        }

        /**
         * Calls [EwEventSDK.logEvent] while [onlyThisPlatform] is set.
         */
        fun logEvent(context: Context, event: String, params: Map<String, Any>) {
            runOnlyForThisPlatform { EwEventSDK.logEvent(context, event, params) }
        }

        /**
         * Calls [EwEventSDK.removeDefaultEventParameters] while [onlyThisPlatform] is set.
         */
        fun removeDefaultEventParameters(context: Context, key: String) {
            runOnlyForThisPlatform { EwEventSDK.removeDefaultEventParameters(context, key) }
        }

        /**
         * Calls [EwEventSDK.setUserProperty] while [onlyThisPlatform] is set.
         */
        fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
            runOnlyForThisPlatform {
                EwEventSDK.setUserProperty(context, propertyName, propertyValue)
            }
        }

        // Sets the flag for the duration of the call and clears it afterwards.
        internal fun runOnlyForThisPlatform(method: () -> Unit) {
            // The flag is set before the call so the forwarded EwEventSDK call runs while it is
            // true. It is reset only if method returns normally; if method throws, it stays true.
            onlyThisPlatform = true
            method()
            onlyThisPlatform = false
        }
    }
}
