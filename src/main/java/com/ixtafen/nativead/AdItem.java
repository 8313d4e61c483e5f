/*
 * Defines the ad item model and its slot settings, and loads the ad list from the "native_ads"
 * online parameter. loadAds records the app's version name in AdManager and parses the JSON
 * through AdConfig.parse, asking for square images. It then copies the list slot settings into the
 * shared defaultSlot and drops apps that are already installed. setup swaps in the OnlineParams
 * that AdManager reads, and compareTo sorts items by descending weight.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.AppInstalls;
import common.OnlineParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AdItem implements Comparable<AdItem> {
    public static class AdImage {
        public String url;
        public String lang;
        public boolean nonsquare;
    }
    public static class SlotConfig {
        public int count;
        public int offset;
        public int interval;
        public int interval2;
        public boolean repeat;

        public void copyFrom(SlotConfig config) {
            count = config.count;
            offset = config.offset;
            interval = config.interval;
            interval2 = config.interval2;
            repeat = config.repeat;
        }
    }

    /**
     * Shared slot settings, overwritten with the list slot config by each successful loadAds;
     * until then all fields are zero or false.
     */
    public static final SlotConfig defaultSlot = new SlotConfig();

    public static List<AdItem> getAds(Context context) {
        return loadAds(context, false);
    }

    /**
     * When checkEnable is true, AdManager.isAdEnabled is skipped and only a non-empty native_ads
     * value is needed. Any parse failure is printed and yields the empty immutable list.
     */
    public static List<AdItem> loadAds(Context context, boolean checkEnable) {
        String nativeAds = AdManager.onlineParams.getOnlineParam("native_ads");
        try {
            // Recorded before the enable check so that isAdEnabled can compare it with
            // no_ad_version_name.
            AdManager.noAdVersionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(nativeAds) && (checkEnable || AdManager.isAdEnabled())) {
            try {
                AdConfig config = AdConfig.parse(null, nativeAds, false);

                defaultSlot.copyFrom(config.listConfig);

                // Skip apps that are already installed
                List<AdItem> ads = new ArrayList<>();
                for (int i = 0; i < config.apps.size(); ++i) {
                    AdConfig.ConfigAdItem item = config.apps.get(i);
                    if (!AppInstalls.isInstalled(context, item.pkg)) {
                        ads.add(item);
                    }
                }
                return ads;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Collections.emptyList();
    }

    public static void setup(OnlineParams onlineParams) {
        if (onlineParams == null) {
            throw new IllegalArgumentException("argument cannot be null");
        }
        AdManager.setOnlineParams(onlineParams);
    }

    public String name;
    public boolean listAd;
    public boolean bannerAd;
    public String pkg;
    public int weight;
    public Set<String> zones = Collections.emptySet();
    public List<AdImage> images;
    public String imageUrl;
    public String link;
    public String title;
    public String brief;
    public int bgColor;
    public int buttonColor;
    public int titleColor;
    public int briefColor;
    public String adGroupId;
    public String materialType;
    public String materialId;
    public String adType;
    public String adId;
    public String appId;

    // Higher weight first; equal weights keep their (shuffled) order
    @Override
    public int compareTo(@NonNull AdItem o) {
        // Example: weights 3 and 7 give 7 - 3 = 4 for the weight-3 item, a positive result, so it
        // sorts after the weight-7 item.
        return o.weight - weight;
    }
}
