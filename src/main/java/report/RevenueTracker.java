/*
 * Sends ad revenue two ways. One is a Bundle logged through EventManager; the other is Adjust
 * events under the single LTV token from RegionHelper's config. The other reporters in this
 * package reuse revenue, which is package-private, so every revenue event carries the same keys.
 */
package report;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.lib.ad.info.AdInfo;

import app.event.EventManager;
import region.RegionHelper;

/**
 * An ad's revenue: as the plugin's revenue event ("Total_Ads_Revenue_01", in USD), and to Adjust
 * under the local config's LTV token.
 */
public final class RevenueTracker {
    private RevenueTracker() {
    }

    /**
     * Always four keys: value is the revenue price, currency is fixed to USD, and ad_format and
     * ad_platform come from the AdInfo's type and platform.
     */
    static Bundle revenue(AdInfo data) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", data.getRevenuePrice());
        bundle.putString("currency", "USD");
        bundle.putString("ad_format", data.getType());
        bundle.putString("ad_platform", data.getPlatform());
        return bundle;
    }

    public static void report(AdInfo data) {
        EventManager.logEventAsync(RegionHelper.getContext(), "Total_Ads_Revenue_01", revenue(data));
    }

    /**
     * Shares the LTV token with reportAdjustShow; the two differ only in their parameters, here
     * revenue plus ad_type.
     */
    public static void reportAdjustRevenue(Context context, AdInfo data) {
        AdjustEvent event = new AdjustEvent(RegionHelper.getConfig().getLtvAdjustToken());
        event.addCallbackParameter("revenue", String.valueOf(data.getRevenuePrice()));
        event.addCallbackParameter("ad_type", data.getType());
        Adjust.trackEvent(event);
    }

    /**
     * Marks a show rather than a revenue, with ad_event fixed to "1" and no revenue parameter.
     */
    public static void reportAdjustShow(Context context, AdInfo data) {
        AdjustEvent event = new AdjustEvent(RegionHelper.getConfig().getLtvAdjustToken());
        event.addCallbackParameter("ad_event", "1");
        event.addCallbackParameter("ad_type", data.getType());
        Adjust.trackEvent(event);
    }
}
