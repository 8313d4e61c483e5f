/*
 * init writes one info line under the SdkManager tag and does nothing else.
 */
package support;

import android.content.Context;
import android.util.Log;

/** A step of the SDK's start (SdkInitializer); it logs that it ran. */
public final class LibraryStarter {
    private LibraryStarter() {
    }

    public static void init(Context context) {
        Log.i("SdkManager", "LibraryStarter");
    }
}
