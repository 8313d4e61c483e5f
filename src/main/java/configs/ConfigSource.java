/*
 * Lists key/value pairs as text. Each Entry fixes its two fields once at construction, and
 * getEntries hands over the pairs the config screen displays.
 */
package configs;

import java.util.List;

/**
 * Where the config screen reads the keys that the app has read, with their values.
 */
public interface ConfigSource {
    List<Entry> getEntries();

    final class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
