/*
 * The contract an ads implementation fulfils. The abstract members cover readiness, showing, the
 * banner and the listener, while disableAd and the native and debugger calls do nothing unless
 * overridden.
 */
package com.ixtafen.sdkx

import android.app.Activity

/**
 * The SDK's ads: readiness and showing by type, the banner, and one listener for every ad event.
 * The defaults are for formats a component does not offer.
 */
interface AdsComponent {
    val bannerHeight: Int

    fun hasAd(type: AdType): Boolean

    /**
     * callback may be null, and it receives FAIL, COMPLETE or REWARD.
     */
    fun showAd(type: AdType, callback: ((result: AdResult) -> Unit)?)

    /** Shows the banner in the view with that id, in the activity in front. */
    fun showBanner(position: Int)

    fun hideBanner()

    /**
     * One listener serves every ad type.
     */
    fun setAdListener(adListener: AdListener)

    fun disableAd(type: AdType) {}

    fun showNative(params: NativeAdParams) {}

    fun hideNative() {}

    fun showDebugger(activity: Activity) {}
}
