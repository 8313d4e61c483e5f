/*
 * A single method that sends an event key with its params; each implementation decides where they
 * go.
 */
package common;

import java.util.Map;

/** Where the native ads send their events. */
public interface Tracker {
    void track(String key, Map<String, Object> params);
}
