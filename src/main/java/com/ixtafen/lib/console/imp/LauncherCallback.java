/*
 * onCreate receives the activity that IxtafenConsole.init matched as the app's launcher.
 */
package com.ixtafen.lib.console.imp;

import android.app.Activity;

/** Told when the debug console's screen is created. */
public interface LauncherCallback {
    void onCreate(Activity activity);
}
