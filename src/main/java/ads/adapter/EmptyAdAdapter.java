/*
 * Supplies a do-nothing BaseAdAdapter, overriding public show, load and hide methods as well as
 * the *Internal ready, preload, native and splash hooks, none of which reads its arguments.
 */
package ads.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.adapter.BaseAdAdapter;
import com.ixtafen.lib.ad.info.SceneInfo;

import com.ixtafen.lib.ad.info.AdInfo;

/**
 * Adapter that never shows or loads anything. Every show, load and ready check returns false,
 * lifecycle calls do nothing, and getBannerHeight returns 0.
 */
public class EmptyAdAdapter extends BaseAdAdapter {


  @Override
  public boolean showInterstitial(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
    return false;
  }

  @Override
  public boolean hasVideoInternal(@NonNull Context context) {
    return false;
  }

  @NonNull
  @Override
  public AdInfo getAdInfo() {
    return new AdInfo();
  }

  @Override
  public boolean showReward(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
    return false;
  }

  @Override
  public boolean showBanner(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo) {
    return false;
  }

  /**
   * adType is any String here; every value, unknown types included, gets false.
   */
  @Override
  public boolean loadAd(@NonNull Context context, @NonNull String adType) {
    return false;
  }

  @Override
  public boolean hasInterstitialInternal(@NonNull Context context) {
    return false;
  }

  @Override
  public boolean hasInterstitialVideoInternal(@NonNull Context context) {
    return false;
  }

  /**
   * No reference to app is kept, so calling init repeatedly or never changes nothing.
   */
  @Override
  public void init(@NonNull Application app) {

  }

  @Override
  public void preloadInternal(@NonNull Context context, @NonNull SceneInfo sceneInfo) {

  }

  @Override
  public int getBannerHeight(@NonNull Context context) {
    return 0;
  }

  /**
   * This override takes the container rather than a SceneInfo and leaves it untouched, so any
   * views already in it remain.
   */
  @Override
  public void hideBanner(@NonNull Context context, @Nullable ViewGroup container) {

  }

  @Override
  public boolean showNativeInternal(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo) {
    return false;
  }

  /**
   * The name is a fixed literal, the same for every instance.
   */
  @Override
  public String getName() {
    return "EmptyAd";
  }

  @Override
  public void onCreate(@NonNull Activity activity) {

  }

  @Override
  public void onDestroy(@NonNull Activity activity) {

  }

  @Override
  public boolean showSplashInternal(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo) {
    return false;
  }

  @Override
  public boolean hasBannerInternal(@NonNull Context context) {
    return false;
  }

  @Override
  public boolean hasSplashInternal(@NonNull Context context) {
    return false;
  }
}
