/*
 * Holds the ad module's shared static state: the OnlineParams source, the tracker, extra tracking
 * fields, and for each material the version under which its show was last reported. isAdEnabled
 * combines a remote switch, a non-empty ads payload and a version kill switch. trackAdShow drops a
 * repeat show of the same material under the same version, then trackAdEvent builds the parameter
 * map and passes it to tracker. tracker must be set before any event is tracked.
 */
package com.ixtafen.nativead;

import android.text.TextUtils;

import common.Defaults;
import common.Logger;
import common.OfflineParams;
import common.OnlineParams;
import common.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {

    public static String noAdVersionName = "x.x.x";
    public static OnlineParams onlineParams = Defaults.ONLINE_PARAMS;
    public static Tracker tracker;

    public static Map<String, Object> adParams = new HashMap<>();
    public static String appId = "";
    public static String abTest = "";

    /**
     * Maps each materialId to the currentVersion under which its show was last tracked.
     */
    public static Map<String, String> materialVersions = new ConcurrentHashMap<>();
    public static String currentVersion = "";
    public static long cacheLimit = 32 * 1024 * 1024;

    /**
     * Ads are off when offline with the offline provider, when native_switch is not exactly "1",
     * when native_ads is empty, or when no_ad_version_name equals the version name that
     * AdItem.loadAds recorded.
     */
    public static boolean isAdEnabled() {
        return !isUsingDefaultProvider()
                && "1".equals(onlineParams.getOnlineParam("native_switch"))
                && !TextUtils.isEmpty(onlineParams.getOnlineParam("native_ads"))
                && !noAdVersionName.equals(onlineParams.getOnlineParam("no_ad_version_name"));
    }

    public static boolean isUsingDefaultProvider() {
        return onlineParams == OfflineParams.INSTANCE && OfflineParams.isOffline();
    }

    public static void setOnlineParams(OnlineParams onlineParams) {
        AdManager.onlineParams = onlineParams;
    }

    public static void trackAdEvent(String key, AdItem app) {
        Map<String, Object> params = new HashMap<>();
        // area_id and abtest are added only when set; the other ad fields are always put, even
        // when they are null.
        if (adParams.containsKey("area_id")) {
            params.put("area_id", adParams.get("area_id"));
        }
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abtest", abTest);
        }
        params.put("ad_type", app.adType);
        params.put("ad_material_type", app.materialType);
        params.put("ad_material_id", app.materialId);
        params.put("ad_group_id", app.adGroupId);
        params.put("ad_id", app.adId);
        params.put("app_id", appId);
        tracker.track(key, params);
        if (Logger.DEBUG) {
            Logger.log(String.format("trackEvent key:%s, params:%s", key, params));
        }
    }

    // Tracks a show only once per material for the current version
    public static void trackAdShow(AdItem app) {
        if (!TextUtils.isEmpty(app.materialId)) {
            boolean trackable = true;
            // Example: with currentVersion "v1", a material already recorded under "v1" is not
            // tracked again. After currentVersion becomes "v2", its first show is tracked and the
            // map is updated.
            if (materialVersions.containsKey(app.materialId)) {
                String version = materialVersions.get(app.materialId);
                if (version.equals(currentVersion)) {
                    trackable = false;
                } else {
                    materialVersions.put(app.materialId, currentVersion);
                }
            } else {
                materialVersions.put(app.materialId, currentVersion);
            }

            if (trackable) {
                trackAdEvent("ad_show", app);
            }
        } else {
            Logger.log("ad_id:" + app.adId + " has no materialId");
        }
    }
}
