package unity.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface UnityConfigBridge {
  @WorkerThread
  void setFlag(@NonNull Activity activity, String key, int flag, boolean value);

  @WorkerThread
  void setRangeFlag(@NonNull Activity activity, String key, int from, int to, boolean set);
}
