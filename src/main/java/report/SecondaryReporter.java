/*
 * Logs the same Bundle as RevenueTracker.revenue under Total_Ads_Revenue_02, using the caller's
 * context rather than RegionHelper's.
 */
package report;

import android.content.Context;

import com.ixtafen.lib.ad.info.AdInfo;

import app.event.EventManager;

/** The second revenue event ("Total_Ads_Revenue_02"), for the secondary revenue plugin. */
public final class SecondaryReporter {
    private SecondaryReporter() {
    }

    public static void report(Context context, AdInfo data) {
        EventManager.logEventAsync(context, "Total_Ads_Revenue_02", RevenueTracker.revenue(data));
    }
}
