/*
 * Declares the ad calls a Unity-facing bridge answers: ready checks for banner, incentive video
 * and interstitial, show and hide calls keyed by a nullable placementId, banner height and config
 * lookup. Every method is marked @AnyThread, so implementations must tolerate calls from any
 * thread; UnityAdStatics offers matching static bodies to delegate to.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nativedata.JaldeMexAdsData;

import com.ew.unity.android.ResultCallback;

public interface UnityAdBridge {
  @AnyThread
  void showIncentiveVideo(
      @NonNull Activity activity,
      @Nullable String placementId,
      @NonNull ResultCallback<JaldeMexAdsData> callback);
  @AnyThread
  boolean hasBanner(@NonNull Activity activity);
  @AnyThread
  boolean hasIncentiveVideo(@NonNull Activity activity);
  @AnyThread
  void hideBanner(@NonNull Activity activity, @Nullable String placementId);
  @AnyThread
  void showBanner(@NonNull Activity activity, @Nullable String placementId);
  @AnyThread
  void showInterstitial(@NonNull Activity activity, @Nullable String placementId);
  @AnyThread
  boolean hasInterstitial(@NonNull Activity activity);
  @AnyThread
  float getBannerHeight(@NonNull Activity activity, boolean asFraction);
  @AnyThread
  String getConfigValue(@NonNull Activity activity, @NonNull String key);
}
