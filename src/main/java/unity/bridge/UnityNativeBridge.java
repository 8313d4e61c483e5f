/*
 * Offers three shapes of code-based call from Unity: one answering through a NativeResultCallback,
 * one returning a NativeSerializable that may be null, and one with no result.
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
 * Calls from Unity by code. code is the code and holder its payload.
 */
public interface UnityNativeBridge {
    /**
     * Defaults to UnityNativeStatics.unityCallCallback, which answers every code with null, so an
     * implementer must override this for any code it handles.
     */
    @AnyThread
    default void unityCallCallback(
            @NonNull Activity activity,
            int code,
            @NonNull NativeObjectHolder holder,
            @NonNull NativeResultCallback callback) {
        UnityNativeStatics.unityCallCallback(this, activity, code, holder, callback);
    }

    @Nullable
    @AnyThread
    NativeSerializable unityCallReturn(
            @NonNull Activity activity,
            int code,
            @NonNull NativeObjectHolder holder);

    @AnyThread
    void unityCall(
            @NonNull Activity activity,
            int code,
            @NonNull NativeObjectHolder holder);
}
