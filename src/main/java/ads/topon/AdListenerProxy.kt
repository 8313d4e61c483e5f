/*
 * Gives the ad code one fixed listener object that can be wired into the listener chain before any
 * real receiver exists; the receiver is swapped later through setDelegate. Callbacks that arrive
 * while the delegate is null, before one is set or after it is cleared, are dropped, not queued.
 */
package ads.topon

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener

/**
 * Forwards every ad callback to the listener set with [setDelegate], if any.
 */
class AdListenerProxy : AdListener {
    /**
     * Null until setDelegate is called; replacing it affects only callbacks made after the change.
     */
    private var delegate: AdListener? = null

    fun setDelegate(delegate: AdListener?) {
        this.delegate = delegate
    }

    override fun onAdRequest(ad: Ad) {
        delegate?.onAdRequest(ad)
    }

    override fun onAdLoaded(ad: Ad) {
        delegate?.onAdLoaded(ad)
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        delegate?.onAdFailedToLoad(ad, e)
    }

    override fun onAdShown(ad: Ad) {
        delegate?.onAdShown(ad)
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        delegate?.onAdFailedToShow(ad, e)
    }

    override fun onAdRevenue(ad: Ad) {
        delegate?.onAdRevenue(ad)
    }

    override fun onAdClicked(ad: Ad) {
        delegate?.onAdClicked(ad)
    }

    override fun onAdRewarded(ad: Ad) {
        delegate?.onAdRewarded(ad)
    }

    override fun onAdClosed(ad: Ad) {
        delegate?.onAdClosed(ad)
    }
}
