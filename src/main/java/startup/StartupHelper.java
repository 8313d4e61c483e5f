/*
 * Hands the same Application to both holders first, so RegionHelper has a context for later
 * callers, and then creates the foreground tracker.
 */
package startup;

import android.app.Application;

import com.ew.unity.android.ApplicationHolder;
import com.ew.unity.android.ForegroundTracker;

import region.RegionHelper;

/**
 * Gives the application to the helpers that need it before anything else starts, and starts
 * counting the started activities for the foreground and background reports to Unity.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void init(Application application) {
        ApplicationHolder.setApplication(application);
        RegionHelper.setApplication(application);
        // The result is discarded; the call is there only to create the tracker singleton.
        ForegroundTracker.getInstance();
    }
}
