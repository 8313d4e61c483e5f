/*
 * Reads config from the local JSON file filesDir/ew_config/remote_config.json on a background
 * thread. IxtafenParse pushes every parsed pair into putValue, and lookups go through the parser.
 * onValueRead does nothing, and isRemoteFirst gives no rule for any key.
 */
package com.ixtafen.config.platform

import android.app.Application
import util.callbacks.CallbackSet
import com.ixtafen.config.util.IxtafenParse
import mimezo.log.ConfigLog
import app.online.config.ConfigListener
import org.json.JSONObject
import config.remote.ConfigBase
import com.cyvanix.framework.utils.FileUtil
import config.value.ConfigValue
import config.value.LayeredConfigValue
import java.io.File

class IxtafenPlatform : ConfigBase() {
  override val sourceName: String
    get() = "ixtafen_config_data"
  /**
   * The listener is set once, when the parser is built, so every value parsed later lands in this
   * config's store.
   */
  private val parser = IxtafenParse().apply {
    valueListener = { k, v -> putValue(k, v) }
  }

  override fun onValueRead(key: String, value: ConfigValue, forceUpdate: Boolean) {
  }

  private fun loadLocalConfig(dir: File, self: IxtafenPlatform, listeners: CallbackSet<ConfigListener>){
    val localConfigFile = File(dir, "remote_config.json")
    // A missing file leaves the values unloaded. A read that yields null skips parsing. Malformed
    // JSON, or any other parse exception, is caught and dropped.
    if (localConfigFile.exists()) {
      FileUtil.readText(localConfigFile)?.also{
        try {
          self.parser.parseJson(JSONObject(it))
        } catch (e: Exception) {
        }
      }
    }
  }

  override fun initialize(application: Application, listeners: CallbackSet<ConfigListener>) {
    super.initialize(application, listeners)
    ConfigLog.log("initialize Ixtafen Remote Config")

    // The directory is created on first run, so the file lookup has a parent directory.
    val configDir = File(application.filesDir, "ew_config")
    if (!configDir.exists()) {
      configDir.mkdirs()
    }

    refreshLevel = 1
    // The file is read off the calling thread, so a lookup made just after initialize may find no
    // value yet.
    Thread { loadLocalConfig(configDir, this, listeners) }.start()
  }

  override fun getConfigValue(key: String): LayeredConfigValue? {
    return parser.lookup(key)
  }

  /**
   * Always null (no rule), whatever the key.
   */
  override fun isRemoteFirst(key: String): Boolean? {
    return null
  }

}
