package app.config

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.fineboost.sdk.cconfig.RemoteConfigSettings
import com.fineboost.sdk.cconfig.YFRemoteConfig
import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

object RemoteSourceDetector {
    /**
     * Check if Firebase Remote Config is available
     */
    val isFirebaseAvailable: Boolean = try {
        FirebaseRemoteConfig::class.java
        FirebaseRemoteConfigSettings::class.java
        FirebaseRemoteConfigValue::class.java
        true
    } catch (e: Throwable) {
        false
    }

    /**
     * Check if Umeng Remote Config is available
     */
    val isUmengAvailable: Boolean get() = true

    /**
     * Check if YiFan Remote Config is available
     */
    val isYifanAvailable: Boolean = try {
        RemoteConfigSettings::class.java
        YFRemoteConfig::class.java
        ConfigStatusChangedListener::class.java
        true
    } catch (e: Throwable) {
        false
    }

    /**
     * Check if Custom Remote Config is available
     */
    val isCustomAvailable: Boolean get() = true

    /**
     * Check if Debugger is available
     */
    val isDebuggerAvailable: Boolean = try {
        DebuggerDataManager::class.java
        true
    } catch (e: Throwable) {
        false
    }

    /**
     * Automatically select the best available remote source
     * Priority: Firebase > Umeng > Yifan > Custom
     */
    fun getRemoteSource(): EwConfigSDK.RemoteSource {
        // The first true branch wins, so the order of the branches sets the priority.
        return when {
            isFirebaseAvailable -> EwConfigSDK.RemoteSource.FIREBASE
            isUmengAvailable -> EwConfigSDK.RemoteSource.UMENG
            isYifanAvailable -> EwConfigSDK.RemoteSource.YIFAN
            else -> EwConfigSDK.RemoteSource.CUSTOM
        }
    }
}
