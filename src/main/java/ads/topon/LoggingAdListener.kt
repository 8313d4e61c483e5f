/*
 * Decorates an AdListener so that each ad event is first passed to the WrapAdListener base and
 * then logged. Failures are logged at error level and all other events at info level.
 */
package ads.topon

import com.ixtafen.ads.logError
import com.ixtafen.ads.logInfo
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

open class LoggingAdListener(listener: AdListener) : WrapAdListener(listener) {
    override fun onAdRequest(ad: Ad) {
        super.onAdRequest(ad)
        // Each message starts with the ad type's string form in lowercase, followed by the
        // callback name.
        logInfo("${ad.type.toString().lowercase()} onAdRequest")
    }

    override fun onAdFailedToLoad(ad: Ad, error: Exception) {
        super.onAdFailedToLoad(ad, error)
        // error.message may be null; the string template then prints "null" after "msg:".
        logError("${ad.type.toString().lowercase()} onAdFailedToLoad msg:${error.message}")
    }

    override fun onAdFailedToShow(ad: Ad, error: Exception) {
        super.onAdFailedToShow(ad, error)
        // Show failures use the same error-level format as load failures.
        logError("${ad.type.toString().lowercase()} onAdFailedToShow msg:${error.message}")
    }

    override fun onAdLoaded(ad: Ad) {
        super.onAdLoaded(ad)
        logInfo("${ad.type.toString().lowercase()} onAdLoaded")
    }

    override fun onAdClosed(ad: Ad) {
        super.onAdClosed(ad)
        logInfo("${ad.type.toString().lowercase()} onAdClosed")
    }

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
        logInfo("${ad.type.toString().lowercase()} onAdClicked")
    }

    override fun onAdShown(ad: Ad) {
        super.onAdShown(ad)
        logInfo("${ad.type.toString().lowercase()} onAdShown")
    }

    override fun onAdRewarded(ad: Ad) {
        super.onAdRewarded(ad)
        logInfo("${ad.type.toString().lowercase()} onAdRewarded")
    }

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        logInfo("${ad.type.toString().lowercase()} onAdRevenue")
    }
}
