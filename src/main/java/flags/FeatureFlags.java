/*
 * Reads each switch from ConfigLoader on every call, so a later config change shows up at the next
 * read. Only the real-name dialog's default depends on the region.
 */
package flags;

import com.ixtafen.lib.config.ConfigLoader;

import region.RegionHelper;

/**
 * The game's switches, read from the app's config under the names below; the defaults fit the
 * China build (real-name dialog on, union channel off).
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isUnion() {
        return ConfigLoader.getBoolean("is_union", false);
    }

    public static boolean canShowRealDialog() {
        // The default follows the region: true in China and false elsewhere, unless the config
        // sets the key.
        return ConfigLoader.getBoolean("show_real_dialog", RegionHelper.isInChina());
    }

    public static boolean canShowExitDialog() {
        return ConfigLoader.getBoolean("show_exit_dialog", true);
    }

    public static boolean canShowRealCloseBt() {
        // Off by default.
        return ConfigLoader.getBoolean("show_real_close", false);
    }

    public static boolean canShowRate() {
        return ConfigLoader.getBoolean("show_rate", true);
    }

    public static boolean canShowFeedback() {
        return ConfigLoader.getBoolean("show_feedback", true);
    }
}
