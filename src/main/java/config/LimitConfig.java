/*
 * Reads the switch from the config SDK's remote config on every call. With no value set, the
 * default false keeps the limit on.
 */
package config;

import com.ixtafen.config.EwConfigSDK;

/** The play-time limit's remote switch: "limit_disabled" true turns the limit off. */
public final class LimitConfig {
    private LimitConfig() {
    }

    public static boolean isDisabled() {
        return EwConfigSDK.getRemoteConfig().getBooleanValue("limit_disabled", false);
    }
}
