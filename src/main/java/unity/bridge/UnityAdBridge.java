package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nativedata.JaldeMexAdsData;

import com.ew.unity.android.ResultCallback;

public interface UnityAdBridge {
  @AnyThread
  void fetchData(
      @NonNull Activity activity,
      @Nullable String placementId,
      @NonNull ResultCallback<JaldeMexAdsData> callback);
  @AnyThread
  boolean isSupported(@NonNull Activity activity);
  @AnyThread
  boolean isReady(@NonNull Activity activity);
  @AnyThread
  void show(@NonNull Activity activity, @Nullable String placementId);
  @AnyThread
  void preload(@NonNull Activity activity, @Nullable String placementId);
  @AnyThread
  void hide(@NonNull Activity activity, @Nullable String placementId);
  @AnyThread
  boolean isShowing(@NonNull Activity activity);
  @AnyThread
  float getVolume(@NonNull Activity activity, boolean music);
  @AnyThread
  String getToken(@NonNull Activity activity, @NonNull String placementId);
}
