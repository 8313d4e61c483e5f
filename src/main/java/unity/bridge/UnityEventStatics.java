/*
 * Supplies empty static bodies for the three UnityEventCallback methods; none reads thiz or any
 * other argument.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UnityEventStatics {

  public static void unityStarted(UnityEventCallback thiz,
                          @NonNull Activity activity) {

  }
  @AnyThread
  public static void reportError(UnityEventCallback thiz,
                          @NonNull Activity activity,
                          int type,
                          @Nullable String error) {

  }
  /**
   * progress is a long and type an int; neither is checked, so any value, negative included, is
   * accepted silently.
   */
  @AnyThread
  public static void returnHome(UnityEventCallback thiz,
                             @NonNull Activity activity,
                             int type,
                             long progress) {

  }
}
