/*
 * Declares one callback per stage of an ad's life, and a base class that forwards each callback to
 * another listener. A subclass overrides the events it handles and calls super to keep forwarding,
 * so wrappers can be stacked around one listener.
 */
package com.ixtafen.sdkx

/** Every event of an ad's life. */
interface AdListener {
    fun onAdRequest(ad: Ad)
    fun onAdLoaded(ad: Ad)
    fun onAdFailedToLoad(ad: Ad, e: Exception)
    fun onAdShown(ad: Ad)
    fun onAdFailedToShow(ad: Ad, e: Exception)
    fun onAdRevenue(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onAdRewarded(ad: Ad)
    fun onAdClosed(ad: Ad)
}

/** Passes every event on to listener; subclasses add to what one event does. */
open class WrapAdListener(private val listener: AdListener) : AdListener {
    /**
     * Each method forwards unchanged. An override that does not call super stops that event from
     * reaching the wrapped listener.
     */
    override fun onAdRequest(ad: Ad) = listener.onAdRequest(ad)
    override fun onAdLoaded(ad: Ad) = listener.onAdLoaded(ad)
    override fun onAdFailedToLoad(ad: Ad, e: Exception) = listener.onAdFailedToLoad(ad, e)
    override fun onAdShown(ad: Ad) = listener.onAdShown(ad)
    override fun onAdFailedToShow(ad: Ad, e: Exception) = listener.onAdFailedToShow(ad, e)
    override fun onAdRevenue(ad: Ad) = listener.onAdRevenue(ad)
    override fun onAdClicked(ad: Ad) = listener.onAdClicked(ad)
    override fun onAdRewarded(ad: Ad) = listener.onAdRewarded(ad)
    override fun onAdClosed(ad: Ad) = listener.onAdClosed(ad)
}
