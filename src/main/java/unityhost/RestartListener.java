/*
 * A single callback with no arguments, run after the player is created anew.
 */
package unityhost;

/**
 * Told when the Unity player has been created anew, so its view can be attached again.
 */
public interface RestartListener {
    void onPlayerRestart();
}
