/*
 * Declares the events Unity reports; unityStarted and returnHome must be implemented, and only
 * unityStarted lacks @AnyThread.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface UnityEventCallback {
  void unityStarted(@NonNull Activity activity);
  /**
   * Defaults to UnityEventStatics.reportError, an empty body, so errors go nowhere unless this is
   * overridden.
   */
  @AnyThread
  default void reportError(
      @NonNull Activity activity,
      int type,
      @Nullable String error) {
    UnityEventStatics.reportError(this, activity, type, error);
  }
  @AnyThread
  void returnHome(
      @NonNull Activity activity,
      int type,
      long progress);
}
