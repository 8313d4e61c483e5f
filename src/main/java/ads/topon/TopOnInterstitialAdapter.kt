/*
 * Keeps one TopOn interstitial loaded for an ad unit and relays its events to an AdListener as
 * INTERSTITIAL Ad values. A failed load schedules a retry with capped exponential backoff, and a
 * successful load resets the backoff. Closing an ad triggers a reload, so an ad is normally
 * waiting. show checks readiness, stamps the show time used by the "mmy" throttle, and shows on
 * the UI thread while storing the caller's callback; the close event later completes that callback
 * through deliverResult.
 */
package ads.topon

import android.app.Activity
import android.os.SystemClock
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.ixtafen.ads.SdkX
import com.ixtafen.ads.currentActivity
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class TopOnInterstitialAdapter(private val activity: Activity, private val adUnitId: String,
                               private val listener: AdListener) : BaseAdAdapter(activity, adUnitId, listener) {
    private val ad = Ad(AdType.INTERSTITIAL, "topon", adUnitId)
    private val isMmyChannel = SdkX.channel == "mmy"
    /**
     * This starts one hour in the past, so the three-minute throttle in isReady cannot block the
     * first show.
     */
    private var lastShowTime = -60 * 60 * 1000L
    private val interstitial = ATInterstitial(activity, adUnitId).apply {
        setAdListener(object : ATInterstitialListener {
            // The counter is shared by all load attempts of this ad and is reset to initialRetry
            // on each successful load.
            var retryCount = initialRetry

            private fun reloadAfterFailure() {
                this@TopOnInterstitialAdapter.load()
            }

            private fun reloadAfterClose() {
                this@TopOnInterstitialAdapter.load()
            }

            override fun onInterstitialAdLoaded() {
                retryCount = initialRetry
                listener.onAdLoaded(ad)
            }

            // With retryCount at 3, the reload waits 2^3 = 8 s and retryCount becomes 4. The
            // listener is told of the failure only after the retry is scheduled.
            override fun onInterstitialAdLoadFail(error: AdError) {
                // Retry after 2^n seconds, n capped at maxRetry
                handler.postDelayed({ reloadAfterFailure() }, TimeUnit.SECONDS.toMillis(2.0.pow(min(maxRetry, retryCount++)).toLong()))
                listener.onAdFailedToLoad(ad, Exception(error.fullErrorInfo))
            }

            override fun onInterstitialAdClicked(entity: ATAdInfo) {
                listener.onAdClicked(ad.withNetworkInfo(entity))
            }

            override fun onInterstitialAdShow(entity: ATAdInfo) {
                listener.onAdShown(ad.withNetworkInfo(entity))
            }

            override fun onInterstitialAdClose(entity: ATAdInfo) {
                // The reload is posted rather than run inline, so it starts after this callback
                // returns.
                handler.post { reloadAfterClose() }
                listener.onAdClosed(ad.withNetworkInfo(entity))
                // This completes the callback stored by showNow; this adapter only ever delivers
                // COMPLETE here.
                deliverResult(AdResult.COMPLETE)
            }

            override fun onInterstitialAdVideoStart(entity: ATAdInfo) {
            }

            override fun onInterstitialAdVideoEnd(entity: ATAdInfo) {
            }

            override fun onInterstitialAdVideoError(error: AdError) {
            }
        })
    }

    private fun showNow(callback: ((result: AdResult) -> Unit)?) {
        interstitial.show(currentActivity())
        this.callback = callback
    }

    override fun show(callback: ((result: AdResult) -> Unit)?) {
        if (isReady()) {
            // The time is stamped before the UI-thread post, so on "mmy" a second show call made
            // right after this one already sees the throttle.
            lastShowTime = SystemClock.elapsedRealtime()
            activity.runOnUiThread { showNow(callback) }
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    // On the "mmy" channel an interstitial is held back for 3 minutes after the last show
    fun isReady(): Boolean {
        return !(isMmyChannel && SystemClock.elapsedRealtime() - lastShowTime < 180000)
                && interstitial.isAdReady
    }

    fun load() {
        // The request is skipped while one is in flight, because both the failure retry and the
        // close reload call load.
        if (!interstitial.checkAdStatus().isLoading) {
            interstitial.load()
        }
    }
}
