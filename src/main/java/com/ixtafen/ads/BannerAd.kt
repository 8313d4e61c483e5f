/*
 * Wraps one TopOn banner view built for the given unit and maps its callbacks to the SdkX
 * AdListener: load reports a request and starts loading, the loaded flag gates show, and show puts
 * the banner into the front activity's content view. Shown, clicked and closed events carry the ad
 * with the network's info added.
 */
package com.ixtafen.ads

import android.app.Activity
import android.view.ViewGroup
import ads.topon.BaseAdAdapter
import ads.topon.withNetworkInfo
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType

/**
 * The TopOn banner: loaded once, shown in the view group of a given id in the activity in front,
 * and taken out again by hide.
 */
class BannerAd(private val activity: Activity, adUnitId: String, private val listener: AdListener) :
    BaseAdAdapter(activity, adUnitId, listener) {
    private val ad = Ad(AdType.BANNER, "topon", adUnitId)
    /**
     * Set only by the load callback and never reset, so isReady stays true after hide or a later
     * failed load.
     */
    private var loaded = false
    private val banner = ATBannerView(activity).apply {
        setPlacementId(adUnitId)
        setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {
                // Marked ready before the listener hears of it, so a listener calling show from
                // onAdLoaded finds the banner ready.
                loaded = true
                listener.onAdLoaded(ad)
            }

            override fun onBannerFailed(error: AdError) = listener.onAdFailedToLoad(ad, Exception(error.fullErrorInfo))

            override fun onBannerShow(info: ATAdInfo) = listener.onAdShown(ad.withNetworkInfo(info))

            override fun onBannerClicked(info: ATAdInfo) = listener.onAdClicked(ad.withNetworkInfo(info))

            override fun onBannerClose(info: ATAdInfo) = listener.onAdClosed(ad.withNetworkInfo(info))
        })
    }

    fun load() {
        listener.onAdRequest(ad)
        banner.loadAd()
    }

    fun isReady(): Boolean = loaded

    /** position: the id of the view group to show the banner in. */
    fun showAt(position: Int) {
        // Falls back to the constructing activity when nothing is in front; with no view group of
        // that id the banner stays where it is.
        val container = (currentActivity() ?: activity).findViewById<ViewGroup>(position) ?: return
        // A view with a parent cannot be added again, so detaching first lets the banner move
        // between containers.
        hide()
        container.addView(banner)
    }

    fun hide() {
        (banner.parent as? ViewGroup)?.removeView(banner)
    }

    override fun show(callback: ((result: AdResult) -> Unit)?) {
        if (isReady()) {
            showAt(android.R.id.content)
            // COMPLETE is reported as soon as the banner is added, not when it closes.
            callback?.invoke(AdResult.COMPLETE)
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }
}
