/*
 * Two yes-or-no checks, one before an unforced pause and one before an unforced resume of the
 * activity's player.
 */
package unityhost;

import com.cyroren.unity.UnityActivity;

/**
 * Decides whether an unforced pause or resume may reach the Unity player.
 */
public interface LifecycleGuard {
    boolean canPause(UnityActivity activity);

    boolean canResume(UnityActivity activity);
}
