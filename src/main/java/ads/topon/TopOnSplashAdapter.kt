/*
 * Shows a TopOn splash ad inside a full-screen FrameLayout laid over one activity's content, and
 * reports its events to an AdListener with SdkX.channel as the network name. The container is
 * added through the handler at construction, cleared before each load and brought to the front
 * when the ad is shown. A failed load is retried with capped exponential backoff, and a dismissal
 * triggers a reload. scheduleShow shows the ad after a delay, but only if it is ready at that
 * moment.
 */
package ads.topon

import android.app.Activity
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.ixtafen.ads.SdkX
import com.ixtafen.ads.currentActivity
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class TopOnSplashAdapter(private val activity: Activity, adUnitId: String,
                         private val listener: AdListener) : BaseAdAdapter(activity, adUnitId, listener) {
    /**
     * Unlike the other adapters, the network name here is the channel rather than "topon".
     */
    private val ad = Ad(AdType.SPLASH, SdkX.channel, adUnitId)
    private val layout = FrameLayout(activity)
    private val splashAd = ATSplashAd(activity, adUnitId, object : ATSplashAdListener {
        var retryCount = initialRetry

        private fun reloadAfterFailure() {
            load()
        }

        private fun reloadAfterClose() {
            load()
        }

        override fun onAdLoaded(isTimeout: Boolean) {
            retryCount = initialRetry
            listener.onAdLoaded(ad)
        }

        // With retryCount 1, the retry waits 2^1 = 2 s and retryCount moves on to 2.
        override fun onNoAdError(error: AdError) {
            // Retry after 2^n seconds, n capped at maxRetry
            handler.postDelayed({
                reloadAfterFailure()
            }, TimeUnit.SECONDS.toMillis(2.0.pow(min(maxRetry, retryCount++)).toLong()))
            listener.onAdFailedToLoad(ad, Exception(error.fullErrorInfo))
        }

        override fun onAdShow(entity: ATAdInfo) {
            listener.onAdShown(ad.withNetworkInfo(entity))
        }

        override fun onAdClick(entity: ATAdInfo) {
            listener.onAdClicked(ad.withNetworkInfo(entity))
        }

        override fun onAdDismiss(entity: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?) {
            // The optional splash eye view is destroyed at dismissal, before the reload is queued.
            splashAdExtraInfo?.atSplashEyeAd?.destroy()
            handler.post { reloadAfterClose() }
            // entity may be null here; in that case the plain ad is reported without network info.
            if (entity != null) {
                listener.onAdClosed(ad.withNetworkInfo(entity))
            } else {
                listener.onAdClosed(ad)
            }
        }

        override fun onAdLoadTimeout() {
        }
    })

    init {
        // The container is attached only when isDisabled is false; isReady and load also act only
        // in that case.
        if (!isDisabled) {
            handler.post { addLayout(layout) }
        }
    }

    private fun addLayout(layout: FrameLayout) {
        activity.addContentView(layout, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    private fun removeViews() {
        layout.removeAllViews()
    }

    private fun showAd() {
        // This raises the container above content views added after it, so the splash draws on
        // top.
        layout.bringToFront()
        splashAd.show(activity, layout)
    }

    private fun showIfReady() {
        if (isReady()) {
            show()
        }
    }

    override fun show(callback: ((result: AdResult) -> Unit)?) {
        // Showing is refused when another activity is current, because the container lives in this
        // activity's content.
        if (isReady() && currentActivity() == activity) {
            activity.runOnUiThread { showAd() }
            // The callback gets COMPLETE as soon as the show is posted, not when the splash is
            // dismissed.
            callback?.invoke(AdResult.COMPLETE)
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    fun isReady(): Boolean {
        return !isDisabled && splashAd.isAdReady
    }

    fun load() {
        if (isDisabled) {
            return
        }

        // Old ad views are removed before loading so the container is empty for the next splash.
        clearViews()
        splashAd.loadAd()
    }

    fun clearViews() {
        activity.runOnUiThread { removeViews() }
    }

    fun scheduleShow(millis: Long) {
        // Readiness is checked when the delay ends, not now; if the ad is not ready then, nothing
        // is shown and no callback runs.
        handler.postDelayed({ showIfReady() }, millis)
    }
}
