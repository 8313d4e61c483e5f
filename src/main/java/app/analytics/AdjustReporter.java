/*
 * Forwards the app's attribution calls to the Adjust SDK. init starts it in the sandbox or
 * production environment, the resume and pause calls follow the activity, and events go out by
 * token. The two plugin calls look up an optional Adjust plugin class by name and invoke its
 * static no-argument method by reflection, so a build without that plugin still runs.
 */
package app.analytics;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import util.ClassUtil;

/**
 * The app's calls into Adjust.
 */
public final class AdjustReporter {
    private AdjustReporter() {
    }

    public static void init(Context context, String appToken, boolean debug) {
        // debug true picks the sandbox environment; false picks production.
        Adjust.onCreate(new AdjustConfig(context, appToken,
                debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION));
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void trackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /** Lets Adjust read the IMEI, through its IMEI plugin. */
    public static void enablePrimaryPlugin() {
        readWith("com.adjust.sdk.imei.AdjustImei", "readImei");
    }

    /** Lets Adjust read the OAID, through its OAID plugin. */
    public static void enableSecondaryPlugin() {
        readWith("com.adjust.sdk.oaid.AdjustOaid", "readOaid");
    }

    private static void readWith(String plugin, String method) {
        try {
            Class<?> type = ClassUtil.findClass(plugin);
            // invoke(null) works because the plugin call is static; a null class means the plugin
            // is not in the build, so nothing is called.
            if (type != null) type.getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            // A plugin without that call reads nothing.
        }
    }
}
