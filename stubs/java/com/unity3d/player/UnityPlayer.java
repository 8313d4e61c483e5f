// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which no registry
// serves: a plain view that runs no game. Like the engine, it makes the activity it is created in
// the current one; each call the host makes reaches the log under the tag "UnityPlayer".
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        this(context, null);
    }

    /**
     * The lifecycleEvents argument is dropped, so onUnityPlayerUnloaded and onUnityPlayerQuitted
     * are never called here, while Unity's player reports them to it.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        if (context instanceof Activity) currentActivity = (Activity) context;
    }

    public boolean injectEvent(KeyEvent event) {
        Log.i("UnityPlayer", "key " + KeyEvent.keyCodeToString(event.getKeyCode()) + " action " + event.getAction());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.i("UnityPlayer", "motion action " + event.getActionMasked());
        return true;
    }

    public void configurationChanged(Configuration configuration) {
        Log.i("UnityPlayer", "configuration " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i("UnityPlayer", "focus " + hasFocus);
    }

    public void lowMemory() {
        Log.i("UnityPlayer", "low memory");
    }

    public void pause() {
        Log.i("UnityPlayer", "pause");
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }

    public void quit() {
        Log.i("UnityPlayer", "quit");
    }
}
