/*
 * The singleton stores whatever context init receives, and getContext hands back that same
 * reference.
 */
package services;

import android.content.Context;
import android.util.Log;

/**
 * A step of the SDK's start (SdkInitializer); it keeps the application context that the start
 * hands it, which the SDK's parts read later (the web session's WebView).
 */
public final class ServiceStarter {
    private static final ServiceStarter INSTANCE = new ServiceStarter();
    private Context context;

    public static ServiceStarter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Log.i("SdkManager", "ServiceStarter");
    }

    /**
     * Null until init has run; a later init replaces the stored context.
     */
    public Context getContext() {
        return context;
    }
}
