package startup;

import android.app.Application;

import com.ew.unity.android.ApplicationHolder;

import region.RegionHelper;

/**
 * Gives the application to the helpers that need it before anything else starts.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void init(Application application) {
        ApplicationHolder.setApplication(application);
        RegionHelper.setApplication(application);
    }
}
