/*
 * Implements the controller's show decisions with interstitial pacing, keeping three
 * SystemClock.elapsedRealtime readings: when the instance was created, when the last interstitial
 * showed and when the last rewarded video closed. onAdShow and onAdClose update the last two.
 * canShowInterstitial, which interstitial video also uses, compares them against the policy that
 * onGetDefConfig returns on every call, so a subclass may return a fresh or changing config each
 * time. onGetLevelNum supplies the level for the offset and step test, and is 0 unless overridden.
 */
package com.ixtafen.lib.ad.controller;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;

/**
 * Paces interstitials by the app's default policy (onGetDefConfig): none while the switch is off,
 * none in the first firstCdTime seconds of the run, at least cdTime seconds apart, none within
 * afVideoTime seconds after a rewarded video, and only from level offset on, every step levels
 * (onGetLevelNum). Other formats always may show.
 */
public abstract class AdControllerA implements IAdController {
    /**
     * Taken once at construction, so the first cooldown counts from when the controller was
     * created, not from any show.
     */
    private final long startTime = SystemClock.elapsedRealtime();
    /**
     * Zero means no interstitial has shown yet, which is why the gap checks test for a value above
     * 0 first.
     */
    private long lastInterstitial;
    private long lastVideo;

    public static class CtrlConfig {
        public final InsCtrl insCtrl = new InsCtrl();
    }

    /** The interstitial policy; times in seconds. */
    public static class InsCtrl {
        public int firstCdTime;
        public int cdTime;
        public int offset;
        public int step;
        public int afVideoTime;
        public boolean mSwitch = true;
    }

    public CtrlConfig onGetDefConfig() {
        return new CtrlConfig();
    }

    public int onGetLevelNum() {
        return 0;
    }

    @Override
    public boolean canShowInterstitial(SceneInfo sceneInfo) {
        InsCtrl ctrl = onGetDefConfig().insCtrl;
        long now = SystemClock.elapsedRealtime();
        // Seconds are multiplied by 1000L so the product is a long; with firstCdTime 30, a check
        // 20 s after creation compares 20000 < 30000 and refuses.
        if (!ctrl.mSwitch || now - startTime < ctrl.firstCdTime * 1000L) return false;
        if (lastInterstitial > 0 && now - lastInterstitial < ctrl.cdTime * 1000L) return false;
        if (lastVideo > 0 && now - lastVideo < ctrl.afVideoTime * 1000L) return false;
        int level = onGetLevelNum();
        // Example: offset 3 and step 2 allow levels 3, 5, 7 and so on; a step of zero or less
        // drops the stride test and leaves only level >= offset, so the all-zero defaults allow
        // every level.
        return level >= ctrl.offset && (ctrl.step <= 0 || (level - ctrl.offset) % ctrl.step == 0);
    }

    @Override
    public boolean canShowInterstitialVideo(SceneInfo sceneInfo) {
        return canShowInterstitial(sceneInfo);
    }

    @Override
    public boolean canShowVideo(SceneInfo sceneInfo) {
        return true;
    }

    @Override
    public boolean canShowBanner(SceneInfo sceneInfo) {
        return true;
    }

    @Override
    public boolean canShowNative(SceneInfo sceneInfo) {
        return true;
    }

    @Override
    public boolean canShowSplash(SceneInfo sceneInfo) {
        return true;
    }

    @Override
    public boolean canCloseBanner() {
        return true;
    }

    @Override
    public boolean onCheck() {
        return onGetDefConfig().insCtrl.mSwitch;
    }

    @Nullable
    @Override
    public String onGetExplain() {
        InsCtrl ctrl = onGetDefConfig().insCtrl;
        return "first " + ctrl.firstCdTime + "s, every " + ctrl.cdTime + "s, from level " + ctrl.offset
                + " every " + ctrl.step + ", " + ctrl.afVideoTime + "s after a video";
    }

    @Override
    public void onAdShow(AdInfo info) {
        // Only the exact type "interstitial" restarts the cooldown; an "interstitial_video" show
        // leaves it unchanged.
        if ("interstitial".equals(info.getType())) lastInterstitial = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdClose(AdInfo info) {
        // Counted from the close, not the show, so afVideoTime runs from when the user leaves the
        // video.
        if ("video".equals(info.getType())) lastVideo = SystemClock.elapsedRealtime();
    }
}
