package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeObjectHolder;
import com.ew.unity.android.NativeSerializable;
import com.ew.unity.android.UnityBridge.NativeResultCallback;

/**
 * Fallback implementations of UnityNativeBridge that hold no native ads.
 */
public final class UnityNativeStatics {
  /**
   * Calls the callback at once with null, so callers must accept a null result.
   */
  @AnyThread
  public static void loadNative(UnityNativeBridge thiz,
                         @NonNull Activity activity,
                         int adType,
                         @NonNull NativeObjectHolder holder,
                         @NonNull NativeResultCallback callback) {
    callback.call(null);
  }

  @AnyThread
  @Nullable
  public static NativeSerializable getNativeAd(UnityNativeBridge thiz,
                                        @NonNull Activity activity,
                                        int adType,
                                        @NonNull NativeObjectHolder holder) {
    return null;
  }

  /**
   * Has no effect. The interface counterpart is named destroyNative.
   */
  @AnyThread
  public static void dismissNative(UnityNativeBridge thiz,
                            @NonNull Activity activity,
                            int adType,
                            @NonNull NativeObjectHolder holder) {
  }
}
