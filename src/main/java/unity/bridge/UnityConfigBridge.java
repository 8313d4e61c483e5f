/*
 * Declares save and share, both marked @WorkerThread; save defaults to UnityConfigStatics.save,
 * which ignores its arguments, while share has no default.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface UnityConfigBridge {
  @WorkerThread
  default void save(@NonNull Activity activity, String filePath, int media, boolean value) {
    UnityConfigStatics.save(this, activity, filePath, media, value);
  }

  @WorkerThread
  void share(@NonNull Activity activity, String filePath, int media, int platform, boolean set);
}
