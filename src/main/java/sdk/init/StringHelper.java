/*
 * Forwards both arguments unchanged to TextHelper.transform and returns its result.
 */
package sdk.init;

public final class StringHelper {

    private StringHelper() {
    }

    public static String transform(String baseText, String seed) {
        return TextHelper.transform(baseText, seed);
    }
}
