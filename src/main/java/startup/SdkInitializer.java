/*
 * start passes RegionHelper's current context to RegionHelper.initSdk and takes no arguments, so
 * the context must already be set.
 */
package startup;

import region.RegionHelper;

/**
 * Marks the SDK as started, so the debug console tells "ads not started" from "waiting for
 * consent".
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void start() {
        RegionHelper.initSdk(RegionHelper.getContext());
    }
}
