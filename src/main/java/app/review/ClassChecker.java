/*
 * Static helpers for the review flow: a class lookup by name, a click throttle sharing one
 * timestamp across all callers, and an intent to the app's store page that falls back to the
 * store's web page.
 */
package app.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import util.ClassUtil;

/**
 * Small checks of the review flow: whether the build holds a class, whether a click comes too
 * soon after the last one, and the app's store page.
 */
public final class ClassChecker {
    private static long lastClick;

    private ClassChecker() {
    }

    public static boolean hasClass(String name) {
        return ClassUtil.findClass(name) != null;
    }

    /** True for a click within 500 ms of the one before. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call records its time, even a fast one, so clicks 300 ms apart keep returning
        // true: the window restarts on each call.
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }

    public static void openAppStore(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market: scheme; the same package id goes to the
            // store's web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
