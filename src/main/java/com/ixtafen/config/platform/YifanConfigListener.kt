/*
 * Listens for Yifan remote config status changes. Each completed fetch is activated. On
 * activation, params are loaded on the callback's thread, then on the main thread refreshLevel is
 * set to 2, listeners are notified and the SDK loader starts.
 */
package com.ixtafen.config.platform

import util.callbacks.CallbackSet
import com.fineboost.sdk.cconfig.YFRemoteConfig
import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener
import app.online.config.ConfigListener
import app.config.MainThreadHandler
import com.ixtafen.config.EwConfigSDK
import mimezo.log.ConfigLog

class YifanConfigListener(private val config: YFRemoteConfig,
                          private val platform: YifanPlatform,
                          private val listeners: CallbackSet<ConfigListener>
): ConfigStatusChangedListener {
    override fun onFetchComplete() {
        // A completed fetch is activated at once, as UmengPlatform does.
        config.activeFetchConfig()
        ConfigLog.log("Yifan Remote Config Fetch Complete!")
    }

    override fun onActiveComplete() {
        platform.loadParamsConfig()
        // The level change and notifications all run together in one main-thread task, after the
        // params are loaded.
        MainThreadHandler.post {
            platform.refreshLevel = 2
            ConfigLog.log("onParamsLoaded")
            listeners.notifyListeners { onChanged() }
            EwConfigSDK.loader?.onStart()
        }
    }
}
