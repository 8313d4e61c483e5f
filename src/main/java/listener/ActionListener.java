/*
 * Both callbacks default to doing nothing, so an implementer overrides only the form it receives.
 */
package listener;

import java.util.Map;

/**
 * Told of an action: a plain one (the SDK's launch steps) or a named one with parameters (the
 * trigger SDK's).
 */
public interface ActionListener {
    default void onAction() {
    }

    default void onAction(String action, Map<String, Object> params) {
    }
}
