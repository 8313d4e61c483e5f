/*
 * Opens the event statistics screen above the given activity, found by class name so that no
 * compile-time reference to it is needed.
 */
package com.ixtafen.lib.event.utils;

import android.app.Activity;
import android.content.Intent;

import util.ClassUtil;

/**
 * When the debug console opens, the event statistics screen opens on top of it, if the build
 * holds it.
 */
public final class EventLaunchHelper {
    private EventLaunchHelper() {
    }

    public static void onLaunch(Activity activity) {
        Class<?> screen = ClassUtil.findClass("com.ixtafen.lib.ui.event.IIxtafenEventActivity");
        // A null lookup starts nothing. The activity serves only as the Intent's context and as
        // the starter.
        if (screen != null) activity.startActivity(new Intent(activity, screen));
    }
}
