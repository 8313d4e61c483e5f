/*
 * The wrapped listener is notified through super before the Adjust event is built, so downstream
 * callbacks run first. The event token comes from the constructor. The ad's unit id, lowercased
 * type, network name, event state and a timestamp are attached as callback parameters.
 */
package ads.topon

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

import com.ixtafen.ads.isLogEnabled
import com.ixtafen.ads.log
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

import java.util.Locale

/**
 * Reports ad shows ("1") and clicks ("2") to Adjust as ad-ltv events,
 * and logs the event parameters when logging is enabled.
 */
open class AdjustAdListener(
    private val eventId: String,
    adListener: AdListener,
) : WrapAdListener(adListener) {

    fun trackAdEvent(ad: Ad, eventState: String) {
        val event = AdjustEvent(eventId).apply {
            addCallbackParameter("ad_pid", ad.adUnitId)
            addCallbackParameter("ad_adtype", ad.type.toString().lowercase(Locale.ROOT))
            addCallbackParameter("ad_adnet", ad.networkName)
            addCallbackParameter("ad_event", eventState)
            // Current time in whole seconds since the epoch, truncated to Int.
            addCallbackParameter("ad_date", ((System.currentTimeMillis()) / 1000).toInt().toString())
        }
        if (isLogEnabled()) {
            // The repeated "ad_event" pair collapses to a single entry, so the message holds five
            // key:value pairs in insertion order. The timestamp is read again here.
            val preMsg = mapOf(
                "ad_pid" to ad.adUnitId,
                "ad_adtype" to ad.type.toString().lowercase(Locale.ROOT),
                "ad_adnet" to ad.networkName,
                "ad_event" to eventState,
                "ad_event" to eventState,
                "ad_date" to ((System.currentTimeMillis()) / 1000).toInt().toString()
            )
            var msg = "adLtv "
            // Builds text such as "adLtv ad_pid:x ad_adtype:video ..." with a trailing space.
            for (key in preMsg.keys) msg += key + ":" + preMsg[key] + " "
            log(msg)
        }
        // The event is tracked whether or not logging is enabled.
        Adjust.trackEvent(event)
    }

    override fun onAdShown(ad: Ad) {
        super.onAdShown(ad)
        trackAdEvent(ad, "1")
    }

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
        trackAdEvent(ad, "2")
    }
}
