/*
 * Declares four @AnyThread calls, two taking an event type and message and two taking an optional
 * message; none has a default, though UnityMessageStatics holds empty bodies to delegate to.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface UnityMessageBridge {
  @AnyThread
  void trackEvent(
      @NonNull Activity activity,
      int type,
      @NonNull String msg);

  @AnyThread
  void trackEventWithParams(
      @NonNull Activity activity,
      int type,
      @NonNull String msg,
      @Nullable Map<String, String> params);

  @AnyThread
  void showPrivacyPolicy(
      @NonNull Activity activity,
      @Nullable String msg);

  @AnyThread
  void showFeedback(
      @NonNull Activity activity,
      @Nullable String msg);
}
