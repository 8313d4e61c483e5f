/*
 * Declares what a pacing policy provides: a can-show check per ad format that takes the scene, a
 * banner close check, a self-check and explanation for the console, and show and close notices
 * that let an implementation keep its own timing state.
 */
package com.ixtafen.lib.ad.controller;

import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;

/**
 * Decides whether an ad may show now, and hears each show and close.
 */
public interface IAdController {
    boolean canShowInterstitial(SceneInfo sceneInfo);

    boolean canShowInterstitialVideo(SceneInfo sceneInfo);

    boolean canShowVideo(SceneInfo sceneInfo);

    boolean canShowBanner(SceneInfo sceneInfo);

    boolean canShowNative(SceneInfo sceneInfo);

    boolean canShowSplash(SceneInfo sceneInfo);

    boolean canCloseBanner();

    /** Whether the controller holds a usable policy. */
    boolean onCheck();

    /** The policy in words, for the debug console. */
    @Nullable
    String onGetExplain();

    void onAdShow(AdInfo info);

    void onAdClose(AdInfo info);
}
