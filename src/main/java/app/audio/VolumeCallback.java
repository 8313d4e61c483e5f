/*
 * A one-method callback, so it can be given as a lambda or method reference.
 */
package app.audio;

/** Told the new value when the volume changes. */
public interface VolumeCallback {
    void onVolumeChanged(float volume);
}
