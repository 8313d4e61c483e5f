package com.ixtafen.config.platform

import util.callbacks.CallbackSet
import com.fineboost.sdk.cconfig.YFRemoteConfig
import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener
import app.online.config.ConfigListener

/**
 * Fetch status callback for YFRemoteConfig. It holds the SDK instance, the platform and the
 * listeners to notify.
 */
class YifanConfigListener(private val config: YFRemoteConfig,
                          private val platform: YifanPlatform,
                          private val listeners: CallbackSet<ConfigListener>
): ConfigStatusChangedListener
