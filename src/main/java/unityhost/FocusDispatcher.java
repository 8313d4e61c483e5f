/*
 * The singleton stores the last focus state it was told. notifyResumed replays a true focus to the
 * player, because hasFocus starts false until the first focus report.
 */
package unityhost;

import com.unity3d.player.UnityPlayer;

/**
 * Remembers the window focus, and gives it back to a player that resumes while the window has it.
 */
public final class FocusDispatcher {
    private static final FocusDispatcher INSTANCE = new FocusDispatcher();

    private boolean hasFocus;

    public static FocusDispatcher getInstance() {
        return INSTANCE;
    }

    public void notifyFocusChanged(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public void notifyResumed(UnityPlayer player) {
        // Example: focus true, then resume, calls windowFocusChanged(true). Focus false, or a null
        // player, does nothing.
        if (hasFocus && player != null) player.windowFocusChanged(true);
    }
}
