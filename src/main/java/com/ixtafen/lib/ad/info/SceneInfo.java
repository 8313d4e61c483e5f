/*
 * Carries the scene context of an ad request; instances come from Builder, which fills one
 * SceneInfo and hands back that same object from build.
 */
package com.ixtafen.lib.ad.info;

import androidx.annotation.Nullable;

/**
 * Where in the game an ad is asked for: the scene, the ad id, and whether the ad must show
 * whatever the controller says.
 */
public class SceneInfo {
    private String sceneId;
    private String adId;
    private boolean mustBe;

    @Nullable
    public String getSceneId() {
        return sceneId;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    public boolean isMustBe() {
        return mustBe;
    }

    public static class Builder {
        /**
         * The builder sets only adId, so sceneId and mustBe keep their defaults, null and false.
         */
        private final SceneInfo info = new SceneInfo();

        public Builder setAdId(@Nullable String adId) {
            info.adId = adId;
            return this;
        }

        public SceneInfo build() {
            return info;
        }
    }
}
