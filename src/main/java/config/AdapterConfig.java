/*
 * Reads the adapter class name from manifest meta-data and keeps it in a static field. load must
 * run before the getters. Until it does, or when the key is missing, the name is null and
 * isCustomAdapter returns false.
 */
package config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The ad adapter the app names in its manifest meta-data "ixtafen_ad_adapter" (a class name), if
 * any.
 */
public final class AdapterConfig {
    private static String adapterName;

    private AdapterConfig() {
    }

    public static void load(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled in. A value that is not a string
            // reads as null.
            adapterName = info.metaData == null ? null : info.metaData.getString("ixtafen_ad_adapter");
        } catch (PackageManager.NameNotFoundException e) {
            adapterName = null;
        }
    }

    public static boolean isCustomAdapter() {
        // An empty value counts as no adapter.
        return adapterName != null && !adapterName.isEmpty();
    }

    public static String getAdapterName() {
        return adapterName;
    }
}
