/*
 * Starts the bridge in one of two ways: from the host's Application through init, or by injection
 * into a running Unity app through inject. Both paths load the native library and create
 * ForegroundTracker. debugInject adds a TextView to the current Unity activity's window on the
 * main thread and passes a DebugJaldeMex built on it to UnityBridge.setAllProviders.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import jaldemex.DebugJaldeMex;
import com.unity3d.player.UnityPlayer;

public final class JaldeMexLoader {
    public static void preload() {
    }

    public static void init(@NonNull Application application) {
        preload();
        ApplicationHolder.setApplication(application);
        UnityBridge.loadNativeLibrary();
        ForegroundTracker.getInstance();
    }

    @Keep
    public static void inject() {
        preload();
        UnityBridge.loadNativeLibrary();
        // injected must be true before onActivityStarted will treat the Unity activity as coming
        // to the foreground.
        UnityBridge.getInstance().injected = true;
        ForegroundTracker.getInstance();
    }

    @Keep
    public static void debugInject() {
        try {
            final Activity activity = UnityPlayer.currentActivity;
            // Without a current Unity activity there is no window to attach to, so nothing
            // happens.
            if (activity == null) return;

            Window win = activity.getWindow();
            View root = win.getDecorView();
            if (root instanceof ViewGroup) {
                UnityBridge.runOnMainThread(() -> addTextViewTo(activity, root));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void addTextViewTo(Activity activity, View root) {
        TextView textView = new TextView(activity);
        ViewGroup parent = (ViewGroup) root;
        parent.addView(textView);

        DebugJaldeMex debugBridge = new DebugJaldeMex(textView);
        UnityBridge.getInstance().setAllProviders(debugBridge);
    }
}
