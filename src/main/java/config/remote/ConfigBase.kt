/*
 * Base for a named configuration source: subclasses answer lookups and handle values read, while
 * this class keeps the Application passed to initialize and uses it to push user properties
 * through the event SDK. Overriders of initialize must call super, or setUserProperty stays a
 * no-op.
 */
package config.remote

import android.app.Application
import androidx.annotation.CallSuper
import app.config.RemoteSourceDetector
import app.online.config.ConfigListener
import app.status.AppStatusPool
import com.ixtafen.event.EwEventSDK
import config.value.ConfigValue
import config.value.LayeredConfigValue
import util.callbacks.CallbackSet

abstract class ConfigBase {
    abstract val sourceName: String

    fun getStorageKey(): String = sourceName

    @CallSuper
    open fun initialize(
        application: Application,
        dispatchListener: CallbackSet<ConfigListener>
    ) {
        this.application = application
    }

    abstract fun isRemoteFirst(paramName: String): Boolean?

    abstract fun onValueRead(
        paramName: String,
        value: ConfigValue,
        forceUpdate: Boolean
    )

    abstract fun getConfigValue(paramName: String): LayeredConfigValue?

    var refreshLevel = 3;

    /** Stores a value that the platform parsed itself. */
    fun putValue(key: String, value: ConfigValue) = onValueRead(key, value, false)
    private var application : Application? = null
    fun setUserProperty(paramName: String, paramValue: String, forceUpdate: Boolean = true, abTestValues: String? = null) {
        val application = application?:return
        if (RemoteSourceDetector.isCustomAvailable){
            // A value equal to the one already in AppStatusPool returns here, so the abtest and
            // abtest_multi properties are skipped too.
            if (paramValue == AppStatusPool.getString(paramName)) {
                return
            }
            EwEventSDK.setUserProperty(application, paramName, paramValue)
            // Saving the value makes the next identical call a no-op.
            AppStatusPool.setString(paramName, paramValue)
            if (forceUpdate) {
                // With forceUpdate, the same value is also reported under the fixed abtest
                // property.
                EwEventSDK.getEventPlatform().setUserProperty(application, "abtest", paramValue)
            }
            if (!abTestValues.isNullOrEmpty()) {
                EwEventSDK.getEventPlatform().setUserProperty(
                    application,
                    "abtest_multi",
                    abTestValues
                )
            }
        }
    }
}
