/*
 * Holds the Application and tracks the resumed activity through lifecycle callbacks registered in
 * init; both fields are static and stay null until init runs and an activity resumes.
 */
package com.cyvanix.framework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The framework's hold on the application and on the activity in front.
 */
public final class BaseApplication {
    private static Application application;
    private static Activity topActivity;

    private BaseApplication() {
    }

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) { }
            @Override public void onActivityStarted(@NonNull Activity activity) { }
            // The tracked activity is the one resumed last; pausing or stopping does not clear it,
            // so it can be an activity no longer in front.
            @Override public void onActivityResumed(@NonNull Activity activity) { topActivity = activity; }
            @Override public void onActivityPaused(@NonNull Activity activity) { }
            @Override public void onActivityStopped(@NonNull Activity activity) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) { }
            @Override public void onActivityDestroyed(@NonNull Activity activity) {
                // Cleared only when the destroyed activity is the tracked one, so destroying a
                // background activity keeps the front one.
                if (topActivity == activity) topActivity = null;
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    @Nullable
    public static Activity getTopActivity() {
        return topActivity;
    }
}
