/*
 * Sends user properties and events to Firebase Analytics, fetching the shared instance for the
 * given context on every call, so callers need no setup and nothing is held between calls.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's calls into Firebase Analytics.
 */
public final class FirebaseReporter {
    private FirebaseReporter() {
    }

    /** Tags the user with the SDK's id under the given property name. */
    public static void init(Context context, String idProperty, String id) {
        FirebaseAnalytics.getInstance(context).setUserProperty(idProperty, id);
    }

    public static void logEvent(Context context, String eventName, Bundle properties) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, properties);
    }
}
