/*
 * Captures the AdConfig type so Gson can deserialize JSON into it.
 */
package com.ixtafen.lib.ad.manager

import adconfig.AdConfig
import com.google.gson.reflect.TypeToken

class AdConfigTypeToken : TypeToken<AdConfig>()
