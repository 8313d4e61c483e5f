/*
 * Defines what an ad provider adapter must offer, with T as the payload its ResultCallback
 * listeners receive. A caller initialises it with the Application, may preload per SceneInfo, asks
 * the has* methods whether a format is ready, and then calls a show method; every show method
 * except showAd returns a boolean. Activity lifecycle events arrive through onCreate, onResume,
 * onPause and onDestroy.
 */
package ads.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.anno.AdType;
import com.ixtafen.lib.ad.info.SceneInfo;

import callbacks.BoolCallback;
import callbacks.ResultCallback;

public interface AdAdapter<T> {

  void init(@NonNull Application app);

  boolean isConfigured();

  // preload

  void preload(@NonNull Context context, @NonNull SceneInfo sceneInfo);

  // interstitial

  boolean showInterstitial(@NonNull Context context, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<T> listener);

  boolean hasBanner(@NonNull Context context);

  // reward

  boolean showReward(@NonNull Context context, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<T> listener);

  boolean hasSplash(@NonNull Context context);

  // banner

  boolean showBanner(@NonNull Context context, @NonNull ViewGroup container,
                     @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<T> listener);

  /**
   * Unlike the overload above, container may be null here and no listener is taken.
   */
  boolean showBanner(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo);

  void hideBanner(@NonNull Context context, @NonNull SceneInfo sceneInfo);

  // native

  boolean showNative(@NonNull Context context, ViewGroup container, @NonNull SceneInfo sceneInfo);

  // splash

  boolean showSplash(@NonNull Context context, @NonNull ViewGroup container, @NonNull SceneInfo sceneInfo);

  /**
   * Here container is nullable, while the three-argument showSplash requires it.
   */
  boolean showSplash(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<T> listener);

  void showAd(@NonNull Context context, @NonNull SceneInfo sceneInfo);

  // common
  int getBannerHeight(@NonNull Context context);

  /**
   * Only reports whether a video is ready for this context. It does not load or show
   * anything.
   */
  boolean hasVideo(@NonNull Context context);

  void handleScene(@NonNull Context context, @NonNull SceneInfo sceneInfo);

  void addListener(@NonNull ResultCallback<T> listener);

  void removeListener(@NonNull ResultCallback<T> listener);

  void setListener(@NonNull ResultCallback<T> listener);

  boolean hasInterstitialVideo(@NonNull Context context);

  boolean hasInterstitial(@NonNull Context context);

  void loadAd(@NonNull Context context, @NonNull @AdType String type, @Nullable BoolCallback callback);

  String getName();

  void onCreate(@NonNull Activity activity);

  /**
   * Empty default, as with onPause, so among the lifecycle hooks only onCreate and onDestroy must
   * be implemented.
   */
  default void onResume(@NonNull Activity activity) {
  }

  default void onPause(@NonNull Activity activity) {
  }

  void onDestroy(@NonNull Activity activity);

  /**
   * The default defers to AdContextHelper, which returns thisContext, so compatContext takes
   * effect only in an override.
   */
  default Context passThroughContext(@NonNull Context thisContext, @NonNull Activity compatContext) {
    return AdContextHelper.passThroughContext(this, thisContext, compatContext);
  }
}
