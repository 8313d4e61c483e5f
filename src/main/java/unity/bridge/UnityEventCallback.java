package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface UnityEventCallback {
  void reportReady(@NonNull Activity activity);
  @AnyThread
  default void reportError(
      @NonNull Activity activity,
      int adType,
      @Nullable String error) {
    UnityEventStatics.reportError(this, activity, adType, error);
  }
  @AnyThread
  void reportProgress(
      @NonNull Activity activity,
      int adType,
      long progress);
}
