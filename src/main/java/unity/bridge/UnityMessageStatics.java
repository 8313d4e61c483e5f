/*
 * Holds empty static bodies for the four UnityMessageBridge methods, each taking the bridge as
 * thiz and ignoring every argument.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class UnityMessageStatics {
  @AnyThread
  public static void trackEvent(UnityMessageBridge thiz,
                          @NonNull Activity activity,
                          int type,
                          @NonNull String msg) {

  }

  /**
   * params may be null or empty; since nothing is read, both behave the same as a populated map.
   */
  @AnyThread
  public static void trackEventWithParams(UnityMessageBridge thiz,
                                    @NonNull Activity activity,
                                    int type,
                                    @NonNull String msg,
                                    @Nullable Map<String, String> params) {

  }

  /**
   * msg is nullable and unused, so a call with null returns normally like any other.
   */
  @AnyThread
  public static void showPrivacyPolicy(UnityMessageBridge thiz,
                         @NonNull Activity activity,
                         @Nullable String msg) {

  }

  @AnyThread
  public static void showFeedback(UnityMessageBridge thiz,
                        @NonNull Activity activity,
                        @Nullable String msg) {

  }
}
