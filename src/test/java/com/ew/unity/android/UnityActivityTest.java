/*
 * Checks UnityActivity's lifecycle with a small subclass that puts the player in a FrameLayout.
 * One run of the activity must send Unity a foreground message on start and a background one on
 * stop. It must also pass resume, focus, pause and quit to the player in that order, as read from
 * the UnityPlayer log tag.
 */
package com.ew.unity.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cyroren.unity.UnityActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    /** The caller's part: a game activity that shows the player, as MainActivity does. */
    public static class GameActivity extends UnityActivity {
        /**
         * These hooks are empty; only afterCreate does work in this subclass.
         */
        @Override public void beforeCreate(Bundle savedInstanceState) { }
        /**
         * The content view must exist before setupUnityPlayer, because setUnityPlayerView adds the
         * player into it.
         */
        @Override public void afterCreate(Bundle savedInstanceState) {
            setContentView(new FrameLayout(this));
            setupUnityPlayer();
        }
        /**
         * Adds the player to the activity's content, the FrameLayout set in afterCreate.
         */
        @Override public void setUnityPlayerView(@NonNull UnityPlayer view) {
            ((FrameLayout) findViewById(android.R.id.content)).addView(view);
        }
        @Override public void beforeDestroy() { }
        @Override public void afterPause() { }
        @Override public void afterResume() { }
        @Override public void afterStart() { }
        @Override public void afterStop() { }
    }

    @Test
    public void startAndStopTellUnityAndTheLifecycleReachesThePlayer() {
        // ForegroundTracker keeps its state in a static INSTANCE, so it is reset, together with
        // the sent list, before this run.
        ForegroundTracker.INSTANCE = null;
        NativeAgent.sent.clear();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Focus is given so that the player receives focus true, which the log check below
        // expects.
        controller.get().onWindowFocusChanged(true);
        assertTrue(controller.get().getUnityPlayer() instanceof EwUnityPlayer);
        controller.pause().stop().destroy();

        // Exactly one foreground message on start and one background message on stop, with nothing
        // else sent.
        assertEquals(Arrays.asList("251658243/1", "251658243/2"), NativeAgent.sent);
        List<String> player = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) player.add(item.msg);
        // destroy reaches the player as quit, after pause.
        assertEquals(Arrays.asList("resume", "focus true", "pause", "quit"), player);
    }
}
