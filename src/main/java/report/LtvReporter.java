/*
 * Reports an ad's value in two ways. reportWithToken posts an Adjust event under the caller's
 * token, with the revenue as a string callback parameter. report logs the same four-key Bundle
 * that RevenueTracker builds, under the Firebase event name ad_impression, through EventManager.
 */
package report;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.lib.ad.info.AdInfo;

import app.event.EventManager;
import region.RegionHelper;

/** An ad show's value: Firebase's "ad_impression", and Adjust's event of a given token. */
public final class LtvReporter {
    private LtvReporter() {
    }

    public static void reportWithToken(String token, AdInfo data) {
        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter("revenue", String.valueOf(data.getRevenuePrice()));
        Adjust.trackEvent(event);
    }

    public static void report(AdInfo data) {
        EventManager.logEventAsync(RegionHelper.getContext(), "ad_impression", RevenueTracker.revenue(data));
    }
}
