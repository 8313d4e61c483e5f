/*
 * Listener for the stages of an operation on a value of type T: start, connection, change, cancel,
 * skip, restore and completion, plus failure and error, which each carry an optional message.
 */
package callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface EventCallback<T> {
    void onStarted(@NonNull T any);

    void onConnected(@NonNull T any);

    void onChanged(@NonNull T any, boolean interactive);

    void onCancelled(@NonNull T any);

    void onSkipped(@NonNull T any);

    void onFailed(@NonNull T any,@Nullable String message);

    void onRestored(@NonNull T any);

    void onCompleted(@NonNull T any);

    void onError(@NonNull T any,@Nullable String message);
}
