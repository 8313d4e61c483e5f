/*
 * Looks up ad unit codes of one type in the SDKEasy platform config and passes them to a callback,
 * ending with a null call when no unit matches.
 */
package com.ixtafen.lib.ui.console.helper

import com.ixtafen.easy.SDKEasy
import com.ixtafen.easy.info.AdUnit

object SdkEasyHelper {

    /**
     * Invokes the callback once per banner unit, so several matches mean several calls; null is
     * passed only when no unit matched.
     */
    @JvmStatic
    fun getMaxBannerKey(function: (String?) -> Unit) {
        var isHas = false
        SDKEasy.getSdkPlatformConfig().allUnit {
            if (it.type == "banner") {
                function.invoke(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function.invoke(null)
        }
    }

    /**
     * Same pattern for interstitial units; the isHas flag is what suppresses the null call.
     */
    @JvmStatic
    fun getMaxInterstitialKey(function: (String?) -> Unit) {
        var isHas = false
        SDKEasy.getSdkPlatformConfig().allUnit {
            if (it.type == "interstitial") {
                function.invoke(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function.invoke(null)
        }
    }

    /**
     * Same pattern for video units.
     */
    @JvmStatic
    fun getMaxVideoKey(function: (String?) -> Unit) {
        var isHas = false
        SDKEasy.getSdkPlatformConfig().allUnit {
            if (it.type == "video") {
                function.invoke(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function.invoke(null)
        }
    }

}
