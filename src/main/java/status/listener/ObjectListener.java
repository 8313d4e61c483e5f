/*
 * Implementers write only triggerStatusChange; the default onStatusChange forwards all four
 * arguments to it unchanged.
 */
package status.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.status.imp.StatusPool;

import listener.StatusListener;

/**
 * A status listener under the name its implementers use.
 */
public interface ObjectListener extends StatusListener {
    /**
     * pool is nullable here but non-null in onStatusChange, so implementations must also cope with
     * direct calls that pass null.
     */
    void triggerStatusChange(@NonNull String key, @NonNull Object newValue, @Nullable Object oldValue, @Nullable StatusPool pool);

    @Override
    default void onStatusChange(@NonNull String key, @NonNull Object newValue, @Nullable Object oldValue, @NonNull StatusPool pool) {
        triggerStatusChange(key, newValue, oldValue, pool);
    }
}
