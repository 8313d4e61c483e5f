/*
 * Each static body takes the bridge as thiz and ignores it along with activity, code and holder.
 */
package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeObjectHolder;
import com.ew.unity.android.NativeSerializable;
import com.ew.unity.android.UnityBridge.NativeResultCallback;

/**
 * Fallback implementations of UnityNativeBridge that handle no code.
 */
public final class UnityNativeStatics {
  /**
   * Calls callback exactly once, synchronously and with null, before returning, so a caller
   * waiting on the callback gets an answer whatever code is sent.
   */
  @AnyThread
  public static void unityCallCallback(UnityNativeBridge thiz,
                         @NonNull Activity activity,
                         int code,
                         @NonNull NativeObjectHolder holder,
                         @NonNull NativeResultCallback callback) {
    callback.call(null);
  }

  @AnyThread
  @Nullable
  public static NativeSerializable unityCallReturn(UnityNativeBridge thiz,
                                        @NonNull Activity activity,
                                        int code,
                                        @NonNull NativeObjectHolder holder) {
    return null;
  }

  /**
   * Has no effect.
   */
  @AnyThread
  public static void unityCall(UnityNativeBridge thiz,
                            @NonNull Activity activity,
                            int code,
                            @NonNull NativeObjectHolder holder) {
  }
}
