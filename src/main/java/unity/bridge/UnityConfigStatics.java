/*
 * Provides static bodies for the UnityConfigBridge methods; both return immediately without
 * reading any argument.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public final class UnityConfigStatics {
  /**
   * Reached from the default UnityConfigBridge.save, so an implementer that does not override save
   * gets a call that changes nothing.
   */
  @WorkerThread
  public static void save(UnityConfigBridge thiz,
                          @NonNull Activity activity,
                          String filePath,
                          int media,
                          boolean value) {

  }

  /**
   * Ignores filePath, media, platform and set entirely.
   */
  @WorkerThread
  public static void share(UnityConfigBridge thiz,
                           @NonNull Activity activity,
                           String filePath,
                           int media,
                           int platform,
                           boolean set) {

  }
}
