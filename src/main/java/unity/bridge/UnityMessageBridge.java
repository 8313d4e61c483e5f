package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Message calls from Unity. msg is required when sending but nullable when clearing.
 */
public interface UnityMessageBridge {
  @AnyThread
  void sendMessage(
      @NonNull Activity activity,
      int type,
      @NonNull String msg);

  /**
   * params may be null, so implementations must not require a map.
   */
  @AnyThread
  void sendMessageWithParams(
      @NonNull Activity activity,
      int type,
      @NonNull String msg,
      @Nullable Map<String, String> params);

  @AnyThread
  void clearCache(
      @NonNull Activity activity,
      @Nullable String msg);

  @AnyThread
  void clearData(
      @NonNull Activity activity,
      @Nullable String msg);
}
