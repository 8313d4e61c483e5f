/*
 * Extends UnityPlayer so that constructing it with lifecycle events starts ForegroundTracker, and
 * lets the host report a return to the foreground.
 */
package com.ew.unity.android;

import android.content.Context;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public final class EwUnityPlayer extends UnityPlayer {
    @SuppressWarnings("unused")
    @Deprecated
    public EwUnityPlayer(Context context) {
        super(context);
    }

    public EwUnityPlayer(Context context, IUnityPlayerLifecycleEvents plugin) {
        super(context, plugin);
        // Called only for its side effect: creating the tracker registers it for lifecycle
        // callbacks.
        ForegroundTracker.getInstance();
    }

    public void onRelease() {
    }

    public void sendForegroundEvent() {
        ForegroundTracker.getInstance().notifyForeground();
    }
}
