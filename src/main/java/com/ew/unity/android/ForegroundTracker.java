/*
 * Tracks whether any activity is started and messages Unity on foreground and background
 * transitions. A lazily created singleton registers itself for activity lifecycle callbacks when
 * it is built. notifyForeground sends one message when leaving the background, and
 * onActivityStopped sends another when the started count reaches zero. isBackground makes each
 * transition report once.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static ForegroundTracker INSTANCE;
    public boolean isBackground;
    public int startedCount;

    private ForegroundTracker() {
        this.startedCount = 0;
        this.isBackground = true;
        // Creating the tracker is what registers it, so later getInstance calls return the same
        // object without registering again.
        UnityBridge.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public static ForegroundTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (ForegroundTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ForegroundTracker();
                }
            }
        }
        return INSTANCE;
    }

    public final void notifyForeground() {
        if (this.isBackground) {
            this.isBackground = false;
            UnityMessage.sendMessage(251658243, 1);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.startedCount++;

        // A start counts as a return to the foreground only while injected and only for the Unity
        // activity class name; other activities just raise the count.
        if (UnityBridge.getInstance().injected && activity.getClass().getName().equals("com.unity3d.player.UnityPlayerActivity")) {
            this.notifyForeground();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        this.startedCount--;
        if (this.startedCount == 0 && !this.isBackground) {
            this.isBackground = true;
            UnityMessage.sendMessage(251658243, 2);
        }
        // Clamping stops the count from going negative when a stop arrives without a matching
        // counted start, such as for an activity started before registration.
        this.startedCount = Math.max(this.startedCount, 0);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }
}
