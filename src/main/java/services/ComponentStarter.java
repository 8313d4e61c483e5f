/*
 * Eagerly created singleton whose init only writes an info line under the SdkManager tag; it
 * stores nothing from the context.
 */
package services;

import android.content.Context;
import android.util.Log;

/** A step of the SDK's start (SdkInitializer); it logs that it ran. */
public final class ComponentStarter {
    private static final ComponentStarter INSTANCE = new ComponentStarter();

    public static ComponentStarter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("SdkManager", "ComponentStarter");
    }
}
