/*
 * Holds string constants for the bus messages: one parameter key, and in Privacy one value.
 */
package message;

/**
 * Parameter keys and values of the SDK's bus messages.
 */
public final class MessageKeys {
    public static final String KEY_PRIVACY = "privacy";

    private MessageKeys() {
    }

    public static final class Privacy {
        public static final String AGREE = "agree";

        private Privacy() {
        }
    }
}
