/*
 * Keeps a static list of activities fed by the lifecycle callbacks, so the last entry is the most
 * recently created or resumed one still alive. The synchronized methods share one lock on the
 * class.
 */
package lifecycle;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's list of living activities, newest last; the resumed one moves to the top.
 */
public final class ActivityTracker {
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityTracker() {
    }

    public static synchronized void onActivityCreated(Activity activity) {
        // Removing before adding keeps each activity at most once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    public static synchronized void onActivityResumed(Activity activity) {
        // Resuming moves the activity to the top, as creating does.
        onActivityCreated(activity);
    }

    /**
     * Pausing and stopping leave the list untouched, so a stopped activity stays on top until
     * another resumes or it is destroyed.
     */
    public static void onActivityPaused(Activity activity) {
    }

    public static void onActivityStopped(Activity activity) {
    }

    public static synchronized void onActivityDestroyed(Activity activity) {
        // The list holds every activity until it is destroyed, so every created activity must also
        // reach this call.
        activities.remove(activity);
    }

    @Nullable
    public static synchronized Activity getTopActivity() {
        // Null when no activity is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
