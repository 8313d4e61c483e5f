/*
 * Wraps a name and its EventParams. getString reads a parameter from the params' values map at
 * call time and returns it as text.
 */
package message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tracking.EventParams;

/**
 * One message on the SDK's bus: a name and its parameters.
 */
public final class SdkMessage {
    private final String name;
    private final EventParams params;

    public SdkMessage(@NonNull String name, @NonNull EventParams params) {
        this.name = name;
        this.params = params;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getString(String key) {
        Object value = params.values.get(key);
        // Any non-null value is turned into text, for example an Integer 5 into "5"; a missing key
        // or a null value gives null.
        return value == null ? null : String.valueOf(value);
    }
}
