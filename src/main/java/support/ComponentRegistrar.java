/*
 * init only logs under SdkManager, and getVersion always returns the fixed string "1.0".
 */
package support;

import android.content.Context;
import android.util.Log;

/** A step of the SDK's start (SdkInitializer); it also names the version of the SDK's parts. */
public final class ComponentRegistrar {
    private static final String VERSION = "1.0";

    private ComponentRegistrar() {
    }

    public static void init(Context context) {
        Log.i("SdkManager", "ComponentRegistrar");
    }

    public static String getVersion() {
        return VERSION;
    }
}
