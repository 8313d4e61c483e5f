/*
 * Builds plan letters, and reads and writes per-test parameter overrides in the key-value store
 * under a key made from the test and parameter names.
 */
package com.ixtafen.lib.config;

import util.KeyValueStore;

/** Plan names, and the parameter values a tester sets, which the tests then hold across restarts. */
public final class ABTestHelper {
    private ABTestHelper() {
    }

    /** Plan 0 is "A", 1 is "B", and so on. */
    public static String getPlanName(int position) {
        // Adds position to the character code of 'A', so 1 gives "B" and 2 gives "C".
        return String.valueOf((char) ('A' + position));
    }

    public static void setParameter(String test, String key, String value) {
        KeyValueStore.putString(storeKey(test, key), value);
    }

    static String getParameter(String test, String key, String value) {
        return KeyValueStore.getString(storeKey(test, key), value);
    }

    /**
     * Test "t" and key "k" map to the store key abtest_parameter_t_k.
     */
    private static String storeKey(String test, String key) {
        return "abtest_parameter_" + test + "_" + key;
    }
}
