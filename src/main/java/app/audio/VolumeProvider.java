/*
 * One method, so callers can supply the mapping as a lambda and choose their own scale.
 */
package app.audio;

/** Turns the music stream's level and its maximum into the value VolumeObserver emits. */
public interface VolumeProvider {
    float getVolume(int current, int max);
}
