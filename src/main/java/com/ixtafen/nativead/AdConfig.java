/*
 * Parses an ad configuration JSON string into an AdConfig that holds two slot layouts and a list
 * of app ads. parse reads the list and banner slot blocks the same way. It then builds one
 * ConfigAdItem for each entry in "apps", keeping only images whose nonsquare flag matches the
 * caller's, narrowing them by device language and picking one at random as the image to show.
 * Titles and briefs go through getLocalizedText, which reads the default Locale. The finished list
 * is shuffled and then sorted, so heavier weights come first.
 */
package com.ixtafen.nativead;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public static class AdSlotConfig extends AdItem.SlotConfig {}

    public static class ConfigAdItem extends AdItem {}

    /**
     * Shared source used to shuffle the app list; the per-item image shuffle uses Collections' own
     * default source instead.
     */
    public static final Random random = new Random();

    public long createdAt;
    public AdSlotConfig listConfig;
    public AdSlotConfig bannerConfig;
    public List<ConfigAdItem> apps;

    private AdConfig() {}

    /**
     * Required keys throw JSONException when absent: listAdConfig, bannerAdConfig and apps, and
     * for each app name, pkg, weight, images and each image's url. A bad color string makes
     * Color.parseColor throw, so one malformed app fails the whole parse. The adsManager argument
     * is not read here.
     */
    public static AdConfig parse(AdManager adsManager, String s, boolean nonSquare) throws Exception {
        AdConfig config = new AdConfig();
        JSONObject json = new JSONObject(s);
        AdSlotConfig slotConfig;

        slotConfig = new AdSlotConfig();
        config.createdAt = json.optLong("createdAt");
        JSONObject l = json.getJSONObject("listAdConfig");
        slotConfig.count = l.getInt("count");
        slotConfig.offset = l.getInt("offset");
        slotConfig.interval = l.getInt("interval");
        if (l.has("interval2")) {
            slotConfig.interval2 = l.getInt("interval2");
        } else {
            // Without interval2 it defaults to interval plus ten, so interval 5 gives interval2
            // 15.
            slotConfig.interval2 = slotConfig.interval + 10;
        }
        slotConfig.repeat = l.getBoolean("repeat");
        config.listConfig = slotConfig;

        slotConfig = new AdSlotConfig();
        l = json.getJSONObject("bannerAdConfig");
        slotConfig.count = l.getInt("count");
        slotConfig.offset = l.getInt("offset");
        slotConfig.interval = l.getInt("interval");
        if (l.has("interval2")) {
            slotConfig.interval2 = l.getInt("interval2");
        } else {
            slotConfig.interval2 = slotConfig.interval + 10;
        }
        slotConfig.repeat = l.getBoolean("repeat");
        config.bannerConfig = slotConfig;

        config.apps = new ArrayList<>();
        JSONArray array = json.getJSONArray("apps");
        for (int i = 0; i < array.length(); ++i) {
             JSONObject obj = array.getJSONObject(i);
             ConfigAdItem item = new ConfigAdItem();
             item.bannerAd = obj.optBoolean("bannerAd");
             item.listAd = obj.optBoolean("listAd");
             item.name = obj.getString("name");
             item.pkg = obj.getString("pkg");
             item.weight = obj.getInt("weight");
             item.link = obj.optString("link");

             item.adGroupId = obj.optString("adgroup_id");
             item.adId = obj.optString("ad_id");
             item.appId = obj.optString("appid");
             item.adType = obj.optString("ad_type");

             // An ad counts as online only when it has an ad_id that is not in
             // AdsContentProvider.localAdIds. Otherwise it is local, and its materialId becomes
             // the literal "local" instead of file_id.
             item.materialType = !TextUtils.isEmpty(item.adId)
                     && !AdsContentProvider.localAdIds.contains(item.adId) ?
                     "img_online" : "img_local";
             item.materialId = "img_local".equals(item.materialType) ? "local" : obj.optString("file_id");

             // zones is a comma-separated list, stored lowercased; when it is absent, the item
             // keeps the empty set it starts with in AdItem.
             String zones = obj.optString("zones");
             if (!TextUtils.isEmpty(zones)) {
                 item.zones = new HashSet<>();
                 String[] arr = zones.split(",");
                 if (arr != null && arr.length > 0) {
                     for (String zone : arr) {
                         item.zones.add(zone.toLowerCase());
                     }
                 }
             }

             JSONArray images = obj.getJSONArray("images");
             item.images = new ArrayList<>();
             // Languages are gathered from every image, including those dropped below for having
             // the wrong shape.
             Set<String> languages = new HashSet<>();
             for (int j = 0; j < images.length(); ++j) {
                 JSONObject image = images.getJSONObject(j);
                 AdItem.AdImage img = new AdItem.AdImage();
                 img.url = image.getString("url");
                 img.lang = image.optString("lang");
                 if (!TextUtils.isEmpty(img.lang)) {
                     languages.add(img.lang);
                 }
                 img.nonsquare = image.optBoolean("nonsquare");
                 if (img.nonsquare == nonSquare) {
                     item.images.add(img);
                 }
             }
             // An app with no image of the requested shape is skipped and never added to apps.
             if (item.images.isEmpty()) {
                 continue;
             }
             // Keep only images matching the device language, leaving at least one
             if (!languages.isEmpty() && item.images.size() > 1) {
                 Iterator<AdItem.AdImage> it = item.images.iterator();
                 String lang = Locale.getDefault().getLanguage();
                 boolean hasLang = languages.contains(lang);
                 while (it.hasNext()) {
                     AdItem.AdImage img = it.next();
                     // Example: device "de", images tagged de, en and untagged. hasLang is true,
                     // so en and the untagged image go, leaving de. On a "fr" device hasLang is
                     // false, so only tagged images are removed and untagged ones stay. Removal
                     // stops once one image remains, so that last image may be in another
                     // language.
                     if (!lang.equalsIgnoreCase(img.lang) && (hasLang || !TextUtils.isEmpty(img.lang))) {
                         it.remove();
                         if (item.images.size() == 1) {
                             break;
                         }
                     }
                 }
             }
             // Shuffling before taking index 0 picks a random surviving image on each parse.
             Collections.shuffle(item.images);
             item.imageUrl = item.images.get(0).url;

             if (obj.has("title")) {
                 item.title = getLocalizedText(obj.getJSONObject("title"));
             }
             if (obj.has("brief")) {
                 item.brief = getLocalizedText(obj.getJSONObject("brief"));
             }

             String bgColor = obj.optString("bgColor");
             if (!TextUtils.isEmpty(bgColor)) {
                 item.bgColor = Color.parseColor(bgColor);
             }
             String btnColor = obj.optString("buttonColor");
             if (!TextUtils.isEmpty(btnColor)) {
                 item.buttonColor = Color.parseColor(btnColor);
             }
             String titleColor = obj.optString("titleColor");
             if (!TextUtils.isEmpty(titleColor)) {
                 item.titleColor = Color.parseColor(titleColor);
             }
             String briefColor = obj.optString("briefColor");
             if (!TextUtils.isEmpty(briefColor)) {
                 item.briefColor = Color.parseColor(briefColor);
             }
             config.apps.add(item);
        }

        // Orders by AdItem.compareTo: higher weight first, ties random (shuffled, then a stable sort).
        Collections.shuffle(config.apps, random);
        Collections.sort(config.apps);
        return config;
    }

    /**
     * Tries keys from most to least specific: on a de_AT device it tries "de-AT", then "de", "en"
     * and "en-US". It returns null when none of them is present.
     */
    public static String getLocalizedText(JSONObject json) throws JSONException {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String[] langs = new String[] {lang + "-" + country, lang, "en", "en-US"};
        for (String l : langs) {
            if (json.has(l)) {
                return json.getString(l);
            }
        }
        return null;
    }
}
