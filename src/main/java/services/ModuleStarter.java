/*
 * Eagerly created singleton; its init writes one info line under the SdkManager tag and keeps no
 * state.
 */
package services;

import android.content.Context;
import android.util.Log;

/** A step of the SDK's start (SdkInitializer); it logs that it ran. */
public final class ModuleStarter {
    private static final ModuleStarter INSTANCE = new ModuleStarter();

    public static ModuleStarter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("SdkManager", "ModuleStarter");
    }
}
