/*
 * Wraps the Yifan remote config service as a config source, in the same way UmengPlatform does,
 * but with status handling in YifanConfigListener. initialize turns off auto-update, sets
 * refreshLevel to 1, registers the listener and builds a ConditionManager from the
 * "ew_extra_config" value.
 */
package com.ixtafen.config.platform

import android.app.Application
import util.callbacks.CallbackSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.debugger.Debugger
import com.fineboost.sdk.cconfig.RemoteConfigSettings
import com.fineboost.sdk.cconfig.YFRemoteConfig
import config.ConditionManager
import mimezo.log.ConfigLog
import app.online.config.ConfigListener
import config.remote.RemoteConfigBase
import config.value.LayeredConfigValue
import config.value.StringConfigValue

class YifanPlatform: RemoteConfigBase() {
  override val sourceName: String
    get() = "yifan_config_data"
  private var extraConfig: ConditionManager? = null

  override fun initialize(application: Application, listeners: CallbackSet<ConfigListener>) {
    super.initialize(application, listeners)
    ConfigLog.log("initialize Yifan Remote Config")

    with(YFRemoteConfig.getInstance()){
      setConfigSettings(
        RemoteConfigSettings.Builder()
          .setAutoUpdateModeEnabled(false)
          .build()
      )
      //调用在线参数调试页初始化函数
      Debugger.instance.initYifan()
      refreshLevel = 1

      // `this` here is the YFRemoteConfig instance, which the listener uses to activate fetches,
      // and this@YifanPlatform is the platform it updates.
      setOnNewConfigfecthed(YifanConfigListener(this, this@YifanPlatform, listeners))

      extraConfig = ConditionManager(application){
        // The supplier looks the instance up again on each call and gives "" when the instance or
        // the value is null.
        YFRemoteConfig.getInstance()?.getConfigValue("ew_extra_config")?:""
      }
    }


  }

  override fun getConfigValue(key: String): LayeredConfigValue? {
    // A matching condition returns first. A null extraConfig, as before initialize, falls through
    // to the plain remote value.
    extraConfig?.run {
      getCondition(key)?.also { return it }
    }
    return YFRemoteConfig.getInstance()?.getConfigValue(key)?.run {
      StringConfigValue(EwConfigSDK.ValueSource.REMOTE, this)
    }
  }
}
