/*
 * Hosts a Unity player inside an AppCompat activity and keeps the player's run state in step with
 * the activity's lifecycle, input, focus and memory callbacks. The lifecycle methods are final:
 * each forwards to the player and then calls an abstract before or after hook, and subclasses
 * decide where the player view goes through setUnityPlayerView. Pausing and resuming both go
 * through pauseUnity and resumeUnity. These use the playerResumed flag to skip repeated calls and,
 * unless forced, ask lifecycleGuard, which by default is this activity and allows the call only
 * when a UnityFragment is on top of the FragmentStack. When PlayerFactory.checkTaskRoot is set and
 * the activity is not task root, unityEnabled is cleared, the activity finishes, and every Unity
 * call is skipped. If a native resume fails, the player is rebuilt and restartListener reattaches
 * it.
 */
package com.cyroren.unity;

import unityhost.FocusDispatcher;
import unityhost.LifecycleGuard;
import unityhost.PlayerFactory;
import unityhost.RestartListener;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.ew.unity.android.EwUnityPlayer;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import navigation.FragmentStack;

import me.solvino.common.base.app.AppManager;

public abstract class UnityActivity extends AppCompatActivity implements RestartListener, LifecycleGuard, IUnityPlayerLifecycleEvents {

    static {
        // 兼容性：使用兼容方式加载 VectorDrawable
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Keep
    public UnityPlayer mUnityPlayer;

    public UnityFragment fragment;
    /**
     * Both listeners default to this activity. A null restartListener skips reattaching the view
     * after a rebuild, and a null lifecycleGuard lets every non-forced pause and resume through.
     */
    public RestartListener restartListener = this;
    public LifecycleGuard lifecycleGuard = this;
    /**
     * attachFragment sets this and onFragmentDetached clears it. While it is true, onKeyDown and
     * onKeyUp hand every key to Unity.
     */
    public volatile boolean unityFragmentAttached = false;
    /**
     * Set true by resumeUnity and false by pauseUnity, so repeated calls become no-ops. onStart
     * clears it so that the first resume after a stop is not skipped.
     */
    public boolean playerResumed = false;
    /**
     * Makes the first onResume force the resume past lifecycleGuard.
     */
    public boolean firstResume = true;
    public boolean unityEnabled = true;

    @Override
    public void onPlayerRestart() {
        if (isFinishing()) return;
        // After a rebuild the new player must replace the old view: inside the top UnityFragment
        // if there is one, otherwise wherever the subclass places it.
        final Fragment top = FragmentStack.of(this).top();
        if (top instanceof UnityFragment) {
            ((UnityFragment) top).attachUnityPlayer(getUnityPlayer());
        } else {
            setUnityPlayerView(getUnityPlayer());
        }
    }

    @Override
    public boolean canPause(UnityActivity activity) {
        // The activity argument is ignored. Both checks look only at the top of this activity's
        // FragmentStack, so a non-forced pause or resume succeeds only while a UnityFragment is on
        // top.
        return FragmentStack.of(this).top() instanceof UnityFragment;
    }

    @Override
    public boolean canResume(UnityActivity activity) {
        return FragmentStack.of(this).top() instanceof UnityFragment;
    }

    /**
     * Forwards {@link KeyEvent#ACTION_MULTIPLE} key events to the Unity player.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Other actions fall through to super, which routes down and up events to onKeyDown and
        // onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && unityEnabled) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public void attachFragment(@NonNull UnityFragment fragment) {
        this.fragment = fragment;
        unityFragmentAttached = true;
        // Forced, so the guard is not asked, but this is still a no-op if the player is already
        // resumed.
        resumeUnity(true);
    }

    // Hide the status bar in full screen mode.
    public final void hideSystemUi() {
        // Runs from onCreate before super.onCreate. A missing window or a failing decor-view call
        // leaves the system UI unchanged.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        try {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @CallSuper
    public void setupUnityPlayer() {
        // The player must exist before the subclass places its view, and @CallSuper makes
        // overriders keep this step.
        createUnityPlayer();
        setUnityPlayerView(getUnityPlayer());
    }

    public final void createUnityPlayer() {
        // Overwrites mUnityPlayer without quitting any previous player; recreateUnityPlayer quits
        // the old one first.
        mUnityPlayer = PlayerFactory.create(this);
        mUnityPlayer.requestFocus();
    }

    /**
     * Informs the {@link UnityPlayer} about the new configuration.
     **/
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!unityEnabled) return;
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 检查是否需要在根任务中启动
        if (PlayerFactory.checkTaskRoot && !isTaskRoot()) {
            unityEnabled = false;
            // super.onCreate must still run before finish. The hooks, the extra rewrite and the
            // AppManager registration are skipped, and onDestroy skips the matching removal.
            super.onCreate(savedInstanceState);
            finish(); // 结束自身，而不是关闭 Unity 引擎
            return;
        }
        beforeCreate(savedInstanceState);
        // The extra is rewritten before super.onCreate, so every later reader of the intent sees
        // the processed value. A null returned by processUnityExtra is stored as null.
        final String json = getIntent().getStringExtra("unity");
        getIntent().putExtra("unity", processUnityExtra(json));
        hideSystemUi();
        super.onCreate(savedInstanceState);
        AppManager.getInst().pushActivity(this);
        afterCreate(savedInstanceState);
    }

    /**
     * Lets subclasses transform the "unity" intent extra before it is written back.
     */
    @Nullable
    public String processUnityExtra(@Nullable String baseJson) {
        return baseJson;
    }

    /**
     * Forwards key events to the Unity player while a Unity fragment is attached.
     **/
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a fragment is attached, each key press, back included, goes only to Unity and
        // Unity's result is returned. Otherwise default handling applies.
        if (unityFragmentAttached) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (unityFragmentAttached) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // Unlike key presses, motion events go to Unity whenever unityEnabled is set, whether or
        // not a fragment is attached.
        if (!unityEnabled) return super.onGenericMotionEvent(motionEvent);
        return mUnityPlayer.injectEvent(motionEvent);
    }

    /**
     * Passes the window focus change to the Unity player and the focus dispatcher.
     **/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!unityEnabled) return;
        mUnityPlayer.windowFocusChanged(hasFocus);
        FocusDispatcher.getInstance().notifyFocusChanged(hasFocus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!unityEnabled) return super.onTouchEvent(event);
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Called by setupUnityPlayer, and by onPlayerRestart when the top fragment is not a
     * UnityFragment.
     */
    public abstract void setUnityPlayerView(@NonNull UnityPlayer view);

    @Override
    public final void onDestroy() {
        if (!unityEnabled) {
            super.onDestroy();
            return;
        }
        // Deregisters the activity and runs beforeDestroy while the player still exists, then
        // quits the player before super.onDestroy.
        AppManager.getInst().removeActivity(this);
        beforeDestroy();
        quitUnityPlayer();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (!unityEnabled) return;
        // Not forced, so the player pauses only if lifecycleGuard allows it; afterPause runs
        // either way.
        pauseUnity(false);
        afterPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!unityEnabled) return;
        // Example: the first onResume resumes the player even with no UnityFragment on top, while
        // later calls need canResume to return true.
        if (firstResume) {
            firstResume = false;
            resumeUnity(true);
        } else {
            resumeUnity(false);
        }
        afterResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!unityEnabled) return;
        // Ensures that the next resumeUnity really calls resume instead of returning early.
        playerResumed = false;
        startEwPlayer();
        afterStart();
    }

    /**
     * Invoked when switching away from the {@link android.app.Activity}.
     **/
    @Override
    public final void onStop() {
        if (!unityEnabled) {
            super.onStop();
            return;
        }
        // A forced pause and the EwUnityPlayer release both run before super.onStop, whatever
        // fragment is on top. System.gc only requests a collection.
        pauseUnity(true);
        stopEwPlayer();
        super.onStop();
        afterStop();
        System.gc();
    }

    public final void stopEwPlayer() {
        UnityPlayer player = mUnityPlayer;
        // Only an EwUnityPlayer gets the release and foreground calls; a plain UnityPlayer or a
        // null field does nothing.
        if (player instanceof EwUnityPlayer) {
            ((EwUnityPlayer) player).onRelease();
        }
    }

    public final void startEwPlayer() {
        UnityPlayer player = mUnityPlayer;
        if (player instanceof EwUnityPlayer) {
            ((EwUnityPlayer) player).sendForegroundEvent();
        }
    }

    /**
     * Informs the {@link UnityPlayer} that memory is running low.
     **/
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!unityEnabled) return;
        mUnityPlayer.lowMemory();
    }

    /**
     * Informs the {@link UnityPlayer} about memory being critically low.
     **/
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (!unityEnabled) return;
        // Other trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    // When Unity player unloaded move task to background
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    public final void recreateUnityPlayer() {
        // The order matters: the old player quits, and the new one is created and resumed
        // directly. This bypasses resumeUnity, so playerResumed is left untouched, and then
        // restartListener puts the new view on screen.
        quitUnityPlayer();
        createUnityPlayer();
        mUnityPlayer.resume();
        if (restartListener != null) {
            restartListener.onPlayerRestart();
        }
    }

    public void onFragmentDetached() {
        fragment = null;
        unityFragmentAttached = false;
        // Forced, so the pause happens whatever fragment is now on top.
        pauseUnity(true);
    }

    public final void pauseUnity(boolean isForce) {
        // Example: with playerResumed true, isForce false and no UnityFragment on top, canPause
        // returns false, nothing happens and the flag stays true.
        if (!playerResumed) return;
        final LifecycleGuard lifecycleGuard = this.lifecycleGuard;
        if (isForce || lifecycleGuard == null || lifecycleGuard.canPause(this)) {
            playerResumed = false;
            mUnityPlayer.pause();
            Log.d("UnityActivity", "Unity Player Pause.");
        }
    }

    public final void quitUnityPlayer() {
        UnityPlayer unityPlayer = mUnityPlayer;
        // The field is cleared before quit, so it is null afterwards even if quit throws. A second
        // call finds null and does nothing.
        mUnityPlayer = null;
        if (unityPlayer != null) {
            try {
                unityPlayer.quit();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    public final void resumeUnity(boolean isForce) {
        if (playerResumed) return;
        final LifecycleGuard lifecycleGuard = this.lifecycleGuard;
        if (isForce || lifecycleGuard == null || lifecycleGuard.canResume(this)) {
            // The flag is set before resume, so a rebuild triggered by UnsatisfiedLinkError leaves
            // it true; recreateUnityPlayer resumes the new player itself.
            playerResumed = true;
            try {
                mUnityPlayer.resume();
            } catch (UnsatisfiedLinkError e) {
                recreateUnityPlayer();
            }
            Log.d("UnityActivity", "Unity Player Resume.");
            // Reads mUnityPlayer again after the try, so listeners get the rebuilt player when the
            // first resume failed.
            FocusDispatcher.getInstance().notifyResumed(mUnityPlayer);
        }
    }

    /**
     * Hook order: beforeCreate comes before super.onCreate, and afterCreate comes after AppManager
     * registration. beforeDestroy runs before the player quits, and afterStop runs after
     * super.onStop. None of these hooks run when unityEnabled is false.
     */
    public abstract void beforeCreate(Bundle savedInstanceState);

    public abstract void beforeDestroy();

    public abstract void afterPause();

    public abstract void afterResume();

    public abstract void afterStart();

    public abstract void afterStop();

    public abstract void afterCreate(Bundle savedInstanceState);

}
