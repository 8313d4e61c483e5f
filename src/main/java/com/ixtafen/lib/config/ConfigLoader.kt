/*
 * Fills the build fields from the package manager and the region helper, selects and starts the
 * remote config source, and then answers typed reads. load must run before any read, because
 * getString and getBoolean go through the active source that it creates. Every read records the
 * key and the string it returned in an insertion-ordered map, and getEntries exposes that map to
 * ConfigSource consumers. Each access to the map is locked on it.
 */
package com.ixtafen.lib.config

import android.app.Application
import app.config.BuildInfo
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.debugger.Debugger
import com.ixtafen.lib.console.IxtafenConsole
import com.ixtafen.lib.ui.config.R
import configs.ConfigSource
import region.RegionHelper
import util.ClassUtil

/**
 * The app's settings, read through the remote-config SDK. load starts the SDK on the source that
 * the config mode names (firebase, umeng, yifan, custom; anything else lets RemoteSourceDetector
 * pick); every key read is listed for the config screen.
 */
object ConfigLoader : ConfigSource {
    private val read = LinkedHashMap<String, String>()

    @JvmStatic
    fun getInstance(): ConfigLoader = this

    @JvmStatic
    fun load(application: Application, mode: String?) {
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        BuildInfo.APPLICATION_ID = application.packageName
        BuildInfo.VERSION_NAME = info.versionName ?: ""
        // longVersionCode is a long, and toInt keeps only its low 32 bits.
        BuildInfo.versionCode = info.longVersionCode.toInt()
        BuildInfo.UUID = RegionHelper.getAppInfo().uuid ?: ""
        BuildInfo.firstVersionName = RegionHelper.getLaunchInfo().firstVersion ?: ""
        // The mode is matched against the enum names, ignoring case; a null or unknown mode leaves
        // activeSource as it was.
        EwConfigSDK.RemoteSource.values().firstOrNull { it.name.equals(mode, ignoreCase = true) }?.let {
            EwConfigSDK.activeSource = it
        }
        EwConfigSDK.activeSource.createImpInstance(application)
        // Console plugins are registered only when RegionHelper reports debug, and only when their
        // screen classes can be found.
        if (RegionHelper.isDebug()) {
            ClassUtil.findClass("com.ixtafen.lib.ui.config.IIxtafenConfigActivity")
                ?.let { IxtafenConsole.registerPlugin("在线参数", R.drawable.ixtafen_config_plugin_icon, it) }
            ClassUtil.findClass("com.ixtafen.lib.ui.config.IABTestActivity")
                ?.let { IxtafenConsole.registerPlugin("AB测试", R.drawable.ixtafen_config_plugin_icon, it) }
        }
    }

    /** The value of key, or def when no layer holds one. */
    @JvmStatic
    fun getString(key: String, def: String?): String? {
        val value = EwConfigSDK.getRemoteConfig().getProxy().fetch(key, def)
        // A value from the STATIC layer counts as absent, so the caller's def wins over it.
        val text = if (value.source == EwConfigSDK.ValueSource.STATIC) def else value.string
        // A null result is recorded as an empty string.
        synchronized(read) { read[key] = text ?: "" }
        return text
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean {
        val value = EwConfigSDK.getRemoteConfig().getBooleanValue(key, def)
        synchronized(read) { read[key] = value.toString() }
        return value
    }

    override fun getEntries(): List<ConfigSource.Entry> = synchronized(read) { read.map { ConfigSource.Entry(it.key, it.value) } }

    @JvmStatic
    fun getDescriptions(): Map<String, String?> = Debugger.instance.configDescriptors.mapValues { it.value.description }
}
