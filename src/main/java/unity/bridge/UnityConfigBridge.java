package unity.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface UnityConfigBridge {
  @WorkerThread
  default void save(@NonNull Activity activity, String key, int flag, boolean value) {
    UnityConfigStatics.save(this, activity, key, flag, value);
  }

  @WorkerThread
  void share(@NonNull Activity activity, String key, int from, int to, boolean set);
}
