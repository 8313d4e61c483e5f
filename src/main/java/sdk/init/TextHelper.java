/*
 * transform returns baseText as the same reference, whatever seed is, so callers get their input
 * unchanged.
 */
package sdk.init;

/**
 * Named as the decoder of the SDK's hidden strings. No decoder is written here: transform gives
 * the text back as it is, and the seed is not used.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static String transform(String baseText, String seed) {
        return baseText;
    }
}
