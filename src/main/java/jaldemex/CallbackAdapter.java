/*
 * Adapts a UnityBridge.NativeResultCallback to the ResultCallback interface, so code that expects
 * a typed ResultCallback can reply to Unity; call forwards each result unchanged to the wrapped
 * callback.
 */
package jaldemex;

import androidx.annotation.NonNull;

import com.ew.unity.android.UnityBridge;
import com.ew.unity.android.NativeSerializable;
import com.ew.unity.android.ResultCallback;

final public class CallbackAdapter<T extends NativeSerializable> implements ResultCallback<T> {

    public final UnityBridge.NativeResultCallback callback;

    public CallbackAdapter(UnityBridge.NativeResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public final void call(@NonNull T result) {
        callback.call(result);
    }
}
