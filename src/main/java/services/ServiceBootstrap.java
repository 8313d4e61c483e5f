/*
 * Eagerly created singleton whose init logs its name under the SdkManager tag and does nothing
 * else with the context.
 */
package services;

import android.content.Context;
import android.util.Log;

/** A step of the SDK's start (SdkInitializer); it logs that it ran. */
public final class ServiceBootstrap {
    private static final ServiceBootstrap INSTANCE = new ServiceBootstrap();

    public static ServiceBootstrap getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("SdkManager", "ServiceBootstrap");
    }
}
