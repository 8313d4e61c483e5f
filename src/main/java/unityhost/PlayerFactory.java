/*
 * create builds an EwUnityPlayer, passing the activity twice: once as its context and once as the
 * receiver of the player's events.
 */
package unityhost;

import com.cyroren.unity.UnityActivity;
import com.ew.unity.android.EwUnityPlayer;
import com.unity3d.player.UnityPlayer;

/**
 * Creates the Unity player for a UnityActivity, which also receives the player's lifecycle events.
 */
public final class PlayerFactory {
    /**
     * When true, a UnityActivity that is not its task's root finishes without creating a player.
     */
    public static boolean checkTaskRoot = true;

    private PlayerFactory() {
    }

    public static UnityPlayer create(UnityActivity activity) {
        // A new player on each call; nothing here caches it.
        return new EwUnityPlayer(activity, activity);
    }
}
