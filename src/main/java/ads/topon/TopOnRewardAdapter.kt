/*
 * Keeps one TopOn rewarded video loaded for an ad unit and reports its events to an AdListener as
 * VIDEO Ad values. A failed load is retried with the same capped exponential backoff, and the ad
 * reloads after each close. show stores the caller's callback. On close, that callback receives
 * REWARD if onReward fired during that showing, and COMPLETE otherwise.
 */
package ads.topon

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.ixtafen.ads.currentActivity
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class TopOnRewardAdapter(private val activity: Activity, private val adUnitId: String,
                         private val listener: AdListener) : BaseAdAdapter(activity, adUnitId, listener) {
    private val ad = Ad(AdType.VIDEO, "topon", adUnitId)
    private val rewardVideoAd = ATRewardVideoAd(activity, adUnitId).apply {
        setAdListener(object : ATRewardVideoListener {
            // This flag is set by onReward and consumed on close, so it belongs to the showing in
            // progress.
            var rewarded = false
            var retryCount = initialRetry

            private fun reloadAfterFailure() {
                this@TopOnRewardAdapter.load()
            }

            private fun reloadAfterClose() {
                this@TopOnRewardAdapter.load()
            }

            override fun onRewardedVideoAdLoaded() {
                retryCount = initialRetry
                listener.onAdLoaded(ad)
            }

            // For example, retryCount 2 gives a 4 s delay before reloadAfterFailure and then
            // becomes 3; a later successful load resets it.
            override fun onRewardedVideoAdFailed(error: AdError) {
                // Retry after 2^n seconds, n capped at maxRetry
                handler.postDelayed({ reloadAfterFailure() }, TimeUnit.SECONDS.toMillis(2.0.pow(min(maxRetry, retryCount++)).toLong()))
                listener.onAdFailedToLoad(ad, Exception(error.fullErrorInfo))
            }

            override fun onRewardedVideoAdPlayStart(entity: ATAdInfo) {
                // For this format, the start of playback is what counts as the ad being shown.
                listener.onAdShown(ad.withNetworkInfo(entity))
            }

            override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo) {
            }

            override fun onRewardedVideoAdPlayFailed(error: AdError, entity: ATAdInfo) {
            }

            override fun onRewardedVideoAdClosed(entity: ATAdInfo) {
                listener.onAdClosed(ad.withNetworkInfo(entity))
                // The flag is read before the reset below; clearing it first would turn every
                // rewarded view into COMPLETE.
                deliverResult(if (rewarded) AdResult.REWARD else AdResult.COMPLETE)
                rewarded = false
                // The reload comes last, after the result for the ad just closed has been
                // delivered.
                handler.post { reloadAfterClose() }
            }

            override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo) {
                listener.onAdClicked(ad.withNetworkInfo(entity))
            }

            override fun onReward(entity: ATAdInfo) {
                rewarded = true
                listener.onAdRewarded(ad.withNetworkInfo(entity))
            }
        })
    }

    override fun show(callback: ((result: AdResult) -> Unit)?) {
        if (isReady()) {
            // Unlike the interstitial adapter, this show call runs on the caller's thread and has
            // no time throttle.
            rewardVideoAd.show(currentActivity())
            this.callback = callback
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    fun isReady(): Boolean {
        return rewardVideoAd.isAdReady
    }

    fun load() {
        if (!rewardVideoAd.checkAdStatus().isLoading) {
            rewardVideoAd.load()
        }
    }
}
