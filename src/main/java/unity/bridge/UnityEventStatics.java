package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * No-op implementations of UnityEventCallback.
 */
public final class UnityEventStatics {

  public static void reportReady(UnityEventCallback thiz,
                          @NonNull Activity activity) {

  }
  @AnyThread
  public static void reportError(UnityEventCallback thiz,
                          @NonNull Activity activity,
                          int adType,
                          @Nullable String error) {

  }
  @AnyThread
  public static void reportProgress(UnityEventCallback thiz,
                             @NonNull Activity activity,
                             int adType,
                             long progress) {

  }
}
