/*
 * Builder collects keys into a HashMap. build snapshots that map into a new EventParams, and a
 * repeated key keeps its last value.
 */
package tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one tracked event, built key by key.
 */
public final class EventParams {
    public final Map<String, Object> values;

    private EventParams(Map<String, Object> values) {
        this.values = values;
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public EventParams build() {
            // Copies the map, so puts made after build never reach params that were already built.
            return new EventParams(new HashMap<>(values));
        }
    }
}
