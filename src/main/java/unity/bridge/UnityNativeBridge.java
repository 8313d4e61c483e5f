package unity.bridge;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeObjectHolder;
import com.ew.unity.android.NativeSerializable;
import com.ew.unity.android.UnityBridge.NativeResultCallback;

/**
 * Native ad calls from Unity. adType and holder identify the ad in each call.
 */
public interface UnityNativeBridge {
    @AnyThread
    default void loadNative(
            @NonNull Activity activity,
            int adType,
            @NonNull NativeObjectHolder holder,
            @NonNull NativeResultCallback callback) {
        UnityNativeStatics.loadNative(this, activity, adType, holder, callback);
    }

    /**
     * May return null when no ad is available.
     */
    @Nullable
    @AnyThread
    NativeSerializable getNativeAd(
            @NonNull Activity activity,
            int adType,
            @NonNull NativeObjectHolder holder);

    @AnyThread
    void destroyNative(
            @NonNull Activity activity,
            int adType,
            @NonNull NativeObjectHolder holder);
}
