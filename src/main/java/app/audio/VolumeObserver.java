/*
 * Watches system settings and reports the music stream volume, mapped through a VolumeProvider, to
 * a VolumeCallback. register reads and reports the current value once, then subscribes. onChange
 * reads the value again and reports it only when it differs from lastVolume, the state these steps
 * share. unregister ends the subscription.
 */
package app.audio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Emit a value based on the current system volume level whenever it changes.
 */
public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    public final VolumeProvider volumeProvider;
    public final VolumeCallback callback;

    /**
     * The last value given to the callback. It is compared by exact float equality, so any
     * different provider result, however small the difference, counts as a change.
     */
    public float lastVolume;

    public VolumeObserver(final Handler handler,
                          final Context context,
                          final VolumeProvider volumeProvider,
                          final VolumeCallback callback) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeProvider = volumeProvider;
        this.callback = callback;
    }

    public final float currentVolume() {
        final int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeProvider.getVolume(current, max);
    }

    public final boolean isVolumeChanged(float volume) {
        return volume != lastVolume;
    }

    public final void notifyVolumeChanged() {
        callback.onVolumeChanged(lastVolume);
    }

    public void register() {
        // The value is set and reported before subscribing, so the callback gets an initial value
        // even if no setting changes.
        lastVolume = currentVolume();
        notifyVolumeChanged();
        // notifyForDescendants is true on the whole system settings URI, so onChange also fires
        // for unrelated settings; the comparison there filters those out.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final float volume = currentVolume();
        if (isVolumeChanged(volume)) {
            lastVolume = volume;
            notifyVolumeChanged();
        }
    }
}
