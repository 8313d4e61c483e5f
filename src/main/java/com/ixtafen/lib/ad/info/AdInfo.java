/*
 * Holds one ad event's fixed facts, set only through the constructor, plus a mutable string map of
 * extra values. The no-argument constructor fills every text field with an empty string, revenue
 * with 0 and the scene with null. putData returns the same instance, so several values can be
 * chained after construction.
 */
package com.ixtafen.lib.ad.info;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad as the facade reports it: its type ("video", "interstitial", "banner", "splash"), the
 * network that served it, its unit, its revenue and the scene it was asked for in.
 */
public class AdInfo {
    private final String type;
    private final String platform;
    private final String code;
    private final double revenuePrice;
    @Nullable
    private final SceneInfo sceneInfo;
    /**
     * The reference is final but the contents are not: putData writes into it, and a repeated key
     * replaces the earlier value.
     */
    private final Map<String, String> data = new HashMap<>();

    public AdInfo() {
        this("", "", "", 0, null);
    }

    public AdInfo(String type, String platform, String code, double revenuePrice, @Nullable SceneInfo sceneInfo) {
        this.type = type;
        this.platform = platform;
        this.code = code;
        this.revenuePrice = revenuePrice;
        this.sceneInfo = sceneInfo;
    }

    public String getType() {
        return type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCode() {
        return code;
    }

    public double getRevenuePrice() {
        return revenuePrice;
    }

    @Nullable
    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    /** Extra values the network reported, by key. */
    @Nullable
    public String getData(String key) {
        return data.get(key);
    }

    public AdInfo putData(String key, String value) {
        data.put(key, value);
        return this;
    }
}
