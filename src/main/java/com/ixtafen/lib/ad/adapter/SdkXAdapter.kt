/*
 * Connects the sdkX ads object to the base adapter. init installs one AdListener, and each of its
 * events becomes a dispatch with an AdInfo built from the ad. Interstitial, reward and splash
 * shows go through show. show refuses when sdkX has no ad of that type, and otherwise passes
 * sdkX's result to closeShow. Banners and the has* checks ask sdkX directly. Native ads and
 * interstitial video always answer false.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.ads

/**
 * IxtafenAd's adapter over sdkX's ads; each has* answers whether sdkX has that type of ad.
 * sdkX's ad events reach IxtafenAd's listeners, and each
 * show's result closes that show.
 */
class SdkXAdapter : BaseAdAdapter() {
    private fun info(ad: Ad, scene: SceneInfo? = null) =
        AdInfo(ad.type.name.lowercase(), ad.networkName, ad.adUnitId, ad.revenue?.value ?: 0.0, scene)

    /**
     * Used when a show ends and only the type and scene are known, so network and unit stay empty
     * and revenue is 0.0.
     */
    private fun info(type: AdType, scene: SceneInfo) = AdInfo(type.name.lowercase(), "", "", 0.0, scene)

    private fun show(type: AdType, scene: SceneInfo, closed: (AdResult) -> Boolean): Boolean {
        if (!ads.hasAd(type)) return false
        // closed turns sdkX's result into the completed flag that closeShow passes to the show's
        // callback.
        ads.showAd(type) { result -> closeShow(info(type, scene), closed(result)) }
        return true
    }

    override fun init(app: Application) {
        ads.setAdListener(object : AdListener {
            override fun onAdRequest(ad: Ad) = dispatch { it.onAdLoadStart(info(ad)) }
            override fun onAdLoaded(ad: Ad) = dispatch { it.onAdLoad(info(ad)) }
            override fun onAdFailedToLoad(ad: Ad, e: Exception) = dispatch { it.onAdLoadFail(info(ad), e.message) }
            override fun onAdShown(ad: Ad) = dispatch {
                it.onAdShow(info(ad))
                // A VIDEO show is also reported as a reward shown.
                if (ad.type == AdType.VIDEO) it.onRewardShown(info(ad))
                // TopOn's adapters carry the revenue on the show.
                if (ad.revenue != null) it.onAdRevenuePaid(info(ad))
            }
            // Failed shows are not dispatched to listeners.
            override fun onAdFailedToShow(ad: Ad, e: Exception) = Unit
            override fun onAdRevenue(ad: Ad) = dispatch { it.onAdRevenuePaid(info(ad)) }
            override fun onAdClicked(ad: Ad) = dispatch { it.onAdClick(info(ad)) }
            // Rewards are not dispatched. A reward reaches the show's callback only as completed
            // on close.
            override fun onAdRewarded(ad: Ad) = Unit
            // Every close is dispatched with completed true, apart from the completed flag the
            // show's callback gets through closeShow.
            override fun onAdClosed(ad: Ad) = dispatch { it.onAdClose(info(ad), true) }
        })
    }

    override fun showInterstitial(context: Context, sceneInfo: SceneInfo) =
        show(AdType.INTERSTITIAL, sceneInfo) { it != AdResult.FAIL }

    override fun showReward(context: Context, sceneInfo: SceneInfo) =
        show(AdType.VIDEO, sceneInfo) { it == AdResult.REWARD }

    override fun showBanner(context: Context, container: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        if (!ads.hasAd(AdType.BANNER)) return false
        // With no container, the banner goes to the activity's content root id.
        ads.showBanner(container?.id ?: android.R.id.content)
        return true
    }

    override fun hideBanner(context: Context, container: ViewGroup?) = ads.hideBanner()

    override fun showSplashInternal(context: Context, container: ViewGroup?, sceneInfo: SceneInfo) =
        show(AdType.SPLASH, sceneInfo) { it != AdResult.FAIL }

    override fun showNativeInternal(context: Context, container: ViewGroup?, sceneInfo: SceneInfo) = false

    override fun loadAd(context: Context, adType: String) =
        AdType.values().firstOrNull { it.name.equals(adType, true) }?.let { ads.hasAd(it) } ?: false

    override fun hasVideoInternal(context: Context) = ads.hasAd(AdType.VIDEO)

    override fun hasInterstitialInternal(context: Context) = ads.hasAd(AdType.INTERSTITIAL)

    override fun hasInterstitialVideoInternal(context: Context) = false

    override fun hasBannerInternal(context: Context) = ads.hasAd(AdType.BANNER)

    override fun hasSplashInternal(context: Context) = ads.hasAd(AdType.SPLASH)

    override fun preloadInternal(context: Context, sceneInfo: SceneInfo) = Unit

    /**
     * Returns a new empty AdInfo on every call.
     */
    override fun getAdInfo() = AdInfo()

    override fun getBannerHeight(context: Context) = ads.bannerHeight

    override fun getName() = "SdkX"

    override fun onCreate(activity: Activity) = Unit

    override fun onDestroy(activity: Activity) = Unit
}
