/*
 * Static front for one shared SdkInitializer, which always receives the application context of the
 * given context.
 */
package sdk.init;

import android.content.Context;

public final class SdkManager {

    private SdkManager() {
    }

    public static SdkInitializer sdkInitializer = new SdkInitializer();

    public static void initSdk(Context context) {
        // A null context throws NullPointerException here, before the initializer's own check
        // runs.
        sdkInitializer.initialize(context.getApplicationContext());
    }

    public static boolean isSdkInitialized() {
        return sdkInitializer.isInitialized();
    }
}
