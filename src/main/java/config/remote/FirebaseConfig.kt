/*
 * Firebase Remote Config as a source: lookups read straight from the Firebase singleton, so every
 * name yields a value object, and initialize applies a one-hour minimum fetch interval and starts
 * a fetch whose success is handled by FetchSuccessListener.
 */
package config.remote

import android.app.Application
import app.online.config.ConfigListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import config.value.LayeredConfigValue
import config.value.RemoteConfigValue
import mimezo.log.ConfigLog
import util.callbacks.CallbackSet

class FirebaseConfig : RemoteConfigBase() {
    override val sourceName: String =  "firebase_config_data"

    override fun getConfigValue(paramName: String): LayeredConfigValue? {
        val value = FirebaseRemoteConfig.getInstance().getValue(paramName)
        return RemoteConfigValue(value)
    }

    override fun initialize(application: Application, dispatchListener: CallbackSet<ConfigListener>) {
        super.initialize(application, dispatchListener)
        // Set after super has stored the Application; replaces the default of 3.
        refreshLevel = 1
        ConfigLog.log("initialize Firebase Remote Config")
        val builder = FirebaseRemoteConfigSettings.Builder()
        builder.setMinimumFetchIntervalInSeconds(3600L)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(builder.build())
        remoteConfig.fetch().addOnSuccessListener(FetchSuccessListener(remoteConfig, this, dispatchListener))
    }
}
