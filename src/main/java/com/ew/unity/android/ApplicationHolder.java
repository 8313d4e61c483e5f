/*
 * Keeps one process-wide Application reference. A caller can set it directly. Otherwise
 * getApplication looks it up lazily on first use: first through the framework's ActivityThread by
 * reflection, then through UnityPlayer's current activity. The first non-null result is cached on
 * the shared INSTANCE. If both lookups fail, getApplication throws instead of returning null.
 */
package com.ew.unity.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ApplicationHolder {
    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    public Application application = null;

    public static void setApplication(Application application) {
        INSTANCE.application = application;
    }

    public static Application getApplication() {
        // Checked again inside the lock so that two threads racing here run the reflective lookup
        // only once.
        if (INSTANCE.application == null) {
            synchronized (INSTANCE) {
                if (INSTANCE.application == null) {
                    INSTANCE.application = resolveApplication();
                }
            }
        }
        return INSTANCE.application;
    }

    public static Application resolveApplication() {
        Application application;

        application = findApplicationByActivityThread();
        if (application != null) return application;

        // Only reached when the ActivityThread lookup failed or gave null; this path needs a Unity
        // activity to be current.
        application = findApplicationByUnityPlayer();
        if (application != null) return application;

        throw new RuntimeException("Get application error. Please call InternalApplication.init() init.");
    }

    @Nullable
    @SuppressLint("PrivateApi")
    public static Application findApplicationByActivityThread() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = at.getMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);
            Method getApplication = at.getMethod("getApplication");
            return (Application) getApplication.invoke(activityThread);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static Application findApplicationByUnityPlayer() {
        try {
            Class<?> up = Class.forName("com.unity3d.player.UnityPlayer");
            Field act = up.getField("currentActivity");
            // The field is static, so the object passed to get is ignored; a null currentActivity
            // makes the next line throw, and the catch turns that into null.
            Activity activity = (Activity) act.get(up);
            return activity.getApplication();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
