/*
 * Wraps an existing Application so that code given this wrapper shares the wrapped application's
 * context and lifecycle. It differs in one way: its package manager adds an "APP_STORE" meta-data
 * entry, set to SdkX.channel, to every ApplicationInfo it returns. The constructor attaches the
 * wrapped application as base context, and each lifecycle callback and listener registration is
 * forwarded to the wrapped instance.
 */
package ads.topon

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentCallbacks
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import com.ixtafen.ads.SdkX

/**
 * None of the overrides call super; they forward to the wrapped application instead, and this
 * annotation silences the lint check for that.
 */
@SuppressLint("MissingSuperCall")
class ApplicationWrapper(private val application: Application) : Application() {
    init {
        // This must run at construction, before any context method such as getPackageManager is
        // used, because this object has no base context of its own.
        attachBaseContext(application)
    }

    override fun getPackageManager(): PackageManager {
        // Each call builds a new wrapper around the base context's package manager; calls it does
        // not override are inherited from PackageManagerDelegate.
        return PackageManagerWrapper(super.getPackageManager())
    }

    // Adds the current channel as "APP_STORE" meta-data to every ApplicationInfo lookup
    class PackageManagerWrapper(delegate: PackageManager) : PackageManagerDelegate(delegate) {
        override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
            val applicationInfo = super.getApplicationInfo(packageName, flags)
            // metaData can be null, for instance when GET_META_DATA is not in flags, so a Bundle
            // is created first to give putString somewhere to write.
            if (applicationInfo.metaData == null) {
                applicationInfo.metaData = Bundle()
            }
            // This overwrites any APP_STORE value the manifest already declares.
            applicationInfo.metaData.putString("APP_STORE", SdkX.channel)
            return applicationInfo
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        application.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        application.onCreate()
    }

    override fun onLowMemory() {
        application.onLowMemory()
    }

    override fun onTerminate() {
        application.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        application.onTrimMemory(level)
    }

    override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks?) {
        // Callbacks registered here are held by the wrapped application, so they fire on its
        // events rather than on this wrapper's.
        application.registerActivityLifecycleCallbacks(callback)
    }

    override fun registerComponentCallbacks(callback: ComponentCallbacks?) {
        application.registerComponentCallbacks(callback)
    }

    override fun registerOnProvideAssistDataListener(callback: OnProvideAssistDataListener?) {
        application.registerOnProvideAssistDataListener(callback)
    }

    override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks?) {
        application.unregisterActivityLifecycleCallbacks(callback)
    }

    override fun unregisterComponentCallbacks(callback: ComponentCallbacks?) {
        application.unregisterComponentCallbacks(callback)
    }

    override fun unregisterOnProvideAssistDataListener(callback: OnProvideAssistDataListener?) {
        application.unregisterOnProvideAssistDataListener(callback)
    }
}
