/*
 * Singleton that reads per-format ids from config, builds one adapter for each format whose id is
 * valid, starts loading them, and answers the AdsComponent calls for checking, showing and hiding
 * ads. initAds must run first: until it does, hasAd returns false, showAd reports FAIL, and the
 * banner calls do nothing. All adapters share one listener chain: LoggingAdListener around the
 * proxy, wrapped again by AdjustAdListener when an ad-ltv key is valid. Because setAdListener only
 * changes the proxy's delegate, the app listener can be set before or after init. Splash display
 * stays blocked by splashPending until a caller passes ignoreDelay.
 */
package ads.topon

import android.app.Activity
import android.content.res.Resources

import com.ixtafen.ads.BannerAd
import com.ixtafen.ads.getConfigValue
import com.ixtafen.ads.isValidId
import com.ixtafen.ads.log
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.AdsComponent
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.WrapAdListener

object AdManager : AdsComponent {
    private val listenerProxy = AdListenerProxy()

    /**
     * Set by the first initAds call and never cleared, so later calls return at once, even with a
     * different activity.
     */
    private var initialized = false

    var videoAd: TopOnRewardAdapter? = null

    var splashAd: TopOnSplashAdapter? = null

    var bannerAd: BannerAd? = null

    var interstitialAd: TopOnInterstitialAdapter? = null

    /**
     * Starts true, so showSplash does nothing until a call with ignoreDelay = true clears it; it
     * then stays false.
     */
    private var splashPending = true

    fun initAds(activity: Activity) {
        if (initialized) return
        initialized = true

        val splashId = getConfigValue("sdkX_splashId")
        val videoId = getConfigValue("sdkX_videoId")
        val bannerId = getConfigValue("sdkX_bannerId")
        val interstitialId = getConfigValue("sdkX_interstitialId")
        // An invalid key becomes null, and the Adjust wrapper below is then skipped.
        val adLtvKey = getConfigValue("sdkX_adLtvKey").takeIf { isValidId(it) }

        val composedListener = LoggingAdListener(listenerProxy).let { base ->
            if (adLtvKey != null) AdjustAdListener(adLtvKey, base) else base
        }

        // A format whose id fails isValidId keeps a null field, which hasAd and showAd treat as
        // unavailable.
        if (isValidId(videoId)) {
            videoAd = TopOnRewardAdapter(activity, videoId, composedListener)
        }
        if (isValidId(interstitialId)) {
            interstitialAd = TopOnInterstitialAdapter(activity, interstitialId, composedListener)
        }
        if (isValidId(bannerId)) {
            bannerAd = BannerAd(activity, bannerId, composedListener)
        }
        if (isValidId(splashId)) {
            splashAd = TopOnSplashAdapter(activity, splashId, composedListener)
        }

        // Loading starts only after every adapter exists, and the safe calls skip formats that
        // have none.
        videoAd?.load()
        interstitialAd?.load()
        bannerAd?.load()
        splashAd?.load()
    }

    /**
     * A plain call shows a ready splash only once an earlier call has passed ignoreDelay. A
     * delayed show is scheduled only when this call passes ignoreDelay and the splash is not ready
     * yet.
     */
    fun showSplash(ignoreDelay: Boolean = false) {
        if (ignoreDelay)
            splashPending = false
        if (!splashPending) {
            splashAd?.apply {
                if (isReady()) {
                    show()
                    log("splash show")
                } else if (ignoreDelay) {
                    // Not ready yet: schedule a show in 4 seconds.
                    scheduleShow(4_000)
                    log("splash schedule show after 4s")
                }
            }
        }
    }

    /**
     * Screen width divided by 6.4 and truncated: a 1080 px wide screen gives 168 px, from 168.75.
     */
    override val bannerHeight: Int get() = (Resources.getSystem().displayMetrics.widthPixels / 6.4f).toInt()

    override fun disableAd(type: AdType) {
        super.disableAd(type)
    }

    override fun hasAd(type: AdType): Boolean {
        // Before init every type counts as unavailable, and so does any type with no branch below.
        if (!initialized) return false
        return when (type) {
            AdType.VIDEO -> videoAd?.isReady() ?: false
            AdType.INTERSTITIAL -> interstitialAd?.isReady() ?: false
            AdType.BANNER -> bannerAd?.isReady() ?: false
            AdType.SPLASH -> splashAd?.isReady() ?: false
            else -> false
        }
    }

    override fun hideBanner() {
        if (!initialized) return
        bannerAd?.hide()
    }

    override fun hideNative() {
        super.hideNative()
    }

    /**
     * Existing adapters keep their reference to the proxy, so the new listener takes effect
     * without rebuilding them.
     */
    override fun setAdListener(adListener: AdListener) {
        listenerProxy.setDelegate(adListener)
    }

    override fun showAd(type: AdType, callback: ((result: AdResult) -> Unit)?) {
        if (!initialized) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        // An unsupported type, or a format with no adapter, reports FAIL through the callback;
        // otherwise the adapter's show decides the result.
        val adapter: BaseAdAdapter? = when (type) {
            AdType.VIDEO -> videoAd
            AdType.INTERSTITIAL -> interstitialAd
            AdType.BANNER -> bannerAd
            AdType.SPLASH -> splashAd
            else -> null
        }
        if (adapter == null) {
            callback?.invoke(AdResult.FAIL)
        } else {
            adapter.show(callback)
        }
    }

    override fun showBanner(position: Int) {
        if (!initialized) return
        bannerAd?.showAt(position)
    }

    override fun showDebugger(activity: Activity) {
        super.showDebugger(activity)
    }

    override fun showNative(params: NativeAdParams) {
        super.showNative(params)
    }
}
