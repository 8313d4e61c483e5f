/*
 * Serves config values from online params held in EwConfigSDK.dataCache, each one marked with
 * source REMOTE. After initialize, it waits 200 ms on the main thread, then loads params, starts
 * the SDK loader and notifies listeners.
 */
package com.ixtafen.config.platform

import android.app.Application
import util.callbacks.CallbackSet
import com.ixtafen.config.EwConfigSDK
import mimezo.log.ConfigLog
import app.online.config.ConfigListener
import config.remote.RemoteConfigBase
import app.config.MainThreadHandler
import config.value.LayeredConfigValue
import config.value.StringConfigValue

class CustomPlatform : RemoteConfigBase() {
  override val sourceName: String
    get() = "custom_config_data"

  /**
   * Params are loaded before listeners are told of the change, so onChanged sees the loaded data.
   * A null loader is skipped.
   */
  private fun notifyParamsLoaded(self: CustomPlatform, listeners: CallbackSet<ConfigListener>){
    self.loadParamsConfig()
    ConfigLog.log("onParamsLoaded")
    EwConfigSDK.loader?.onStart()
    listeners.notifyListeners{ onChanged() }
  }

  override fun getConfigValue(key: String): LayeredConfigValue? {
    val onlineParam = EwConfigSDK.dataCache?.getOnlineParam(key)
    // This returns null when dataCache is null or has no param for the key.
    return onlineParam?.run{ StringConfigValue(EwConfigSDK.ValueSource.REMOTE, onlineParam) }
  }

  override fun initialize(application: Application, listeners: CallbackSet<ConfigListener>) {
    super.initialize(application, listeners)
    MainThreadHandler.postDelayed(
      { notifyParamsLoaded(this, listeners) },
      200
    )
  }
}
