/*
 * Holds static fallbacks for each UnityAdBridge method, taking the bridge as thiz without reading
 * it. Ready checks report false, show, hide and banner calls return without effect, and
 * getConfigValue yields the empty string for any key.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nativedata.JaldeMexAdsData;

import com.ew.unity.android.ResultCallback;

public final class UnityAdStatics {

  @AnyThread
  public static void showIncentiveVideo(UnityAdBridge thiz,
                                        @NonNull Activity context,
                                        @Nullable String placementId,
                                        @NonNull ResultCallback<JaldeMexAdsData> callback) {
    // The callback runs synchronously on the calling thread before this method returns, with the
    // fixed values 1 and "Not Impl"; it is invoked exactly once whatever placementId is, null
    // included.
    callback.call(new JaldeMexAdsData(1, "Not Impl"));
  }

  @AnyThread
  public static boolean hasBanner(UnityAdBridge thiz,
                                  @NonNull Activity context) {
    // false regardless of activity; no state is consulted.
    return false;
  }

  @AnyThread
  public static boolean hasIncentiveVideo(UnityAdBridge thiz,
                                          @NonNull Activity activity) {
    return false;
  }

  @AnyThread
  public static void hideBanner(UnityAdBridge thiz,
                                @NonNull Activity activity,
                                @Nullable String placementId) {

  }

  @AnyThread
  public static void showBanner(UnityAdBridge thiz,
                                @NonNull Activity activity,
                                @Nullable String placementId) {

  }

  @AnyThread
  public static void showInterstitial(UnityAdBridge thiz,
                                      @NonNull Activity activity,
                                      @Nullable String placementId) {

  }

  @AnyThread
  public static boolean hasInterstitial(UnityAdBridge thiz,
                                        @NonNull Activity activity) {
    return false;
  }

  /**
   * Returns 0.0f whether asFraction is true or false.
   */
  @AnyThread
  public static float getBannerHeight(UnityAdBridge thiz,
                                      @NonNull Activity context,
                                      boolean asFraction) {
    return 0.0f;
  }

  /**
   * The parameter is named placementId here but key in UnityAdBridge; either way it is not read
   * and the result is the empty string, never null.
   */
  @AnyThread
  public static String getConfigValue(UnityAdBridge thiz,
                                      @NonNull Activity context,
                                      @NonNull String placementId) {
    return "";
  }
}
