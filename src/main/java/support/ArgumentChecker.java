/*
 * checkNotNull throws IllegalArgumentException with the given message when value is null, and
 * returns silently otherwise.
 */
package support;

/** Refuses a missing argument with the caller's message. */
public final class ArgumentChecker {
    private ArgumentChecker() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new IllegalArgumentException(message);
    }
}
