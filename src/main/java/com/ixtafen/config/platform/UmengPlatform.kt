/*
 * Wraps the Umeng remote config service as a config source. Auto-update is turned off, and a
 * status listener activates each completed fetch. Activation loads params, then on the main thread
 * raises refreshLevel from 1 to 2, notifies listeners and starts the SDK loader. A lookup first
 * asks a ConditionManager built from the "ew_extra_config" remote value, and falls back to the
 * plain remote string marked REMOTE.
 */
package com.ixtafen.config.platform

import app.analytics.AnalyticsPrefs
import android.app.Application
import util.callbacks.CallbackSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.debugger.Debugger
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener
import config.ConditionManager
import mimezo.log.ConfigLog
import app.online.config.ConfigListener
import config.remote.RemoteConfigBase
import app.config.MainThreadHandler
import config.value.LayeredConfigValue
import config.value.StringConfigValue

class UmengPlatform: RemoteConfigBase() {
  override val sourceName: String
    get() = "umeng_config_data"
  private var extraConfig: ConditionManager? = null

  override fun initialize(application: Application, listeners: CallbackSet<ConfigListener>) {
    super.initialize(application, listeners)
    ConfigLog.log("initialize Umeng Remote Config")

    val mFirebaseRemoteConfig = UMRemoteConfig.getInstance()
    with(mFirebaseRemoteConfig){
      setConfigSettings(
        RemoteConfigSettings.Builder()
          .setAutoUpdateModeEnabled(false)
          .build()
      )
    }
    //调用在线参数调试页初始化函数
    Debugger.instance.initUmeng()
    AnalyticsPrefs.getPreferences(application)
    refreshLevel = 1

    // This local function captures nothing beyond its arguments, and onActiveComplete calls it
    // only through the main-thread post.
    fun onActivated(platform: UmengPlatform, listeners: CallbackSet<ConfigListener>) {
      platform.refreshLevel = 2
      ConfigLog.log("onParamsLoaded")
      listeners.notifyListeners { onChanged() }
      EwConfigSDK.loader?.onStart()
    }

    with(mFirebaseRemoteConfig) {
      setOnNewConfigfecthed(object : OnConfigStatusChangedListener {
        override fun onFetchComplete() {
          // this@with is the UMRemoteConfig instance, not the listener object.
          this@with.activeFetchConfig()
          ConfigLog.log("Umeng Remote Config Fetch Complete!")
        }

        override fun onActiveComplete() {
          // Params are loaded on the callback's thread before the main-thread post, so listeners
          // see them.
          loadParamsConfig()
          MainThreadHandler.post{ onActivated(this@UmengPlatform, listeners) }
          ConfigLog.log("initialize Umeng Remote Config Success!")
        }
      })
    }

    // The supplier gives "" when the instance or the extra-config value is null.
    extraConfig = ConditionManager(application){
      UMRemoteConfig.getInstance()?.getConfigValue("ew_extra_config")?:""
    }
  }

  override fun getConfigValue(key: String): LayeredConfigValue? {
    // A matching condition wins over the plain remote value. Before initialize sets extraConfig,
    // this step is skipped.
    extraConfig?.run {
      getCondition(key)?.also { return it }
    }
    return UMRemoteConfig.getInstance()?.getConfigValue(key)?.run {
      StringConfigValue(EwConfigSDK.ValueSource.REMOTE, this)
    }
  }
}
