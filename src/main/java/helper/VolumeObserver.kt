/*
 * Adapts app.audio.VolumeObserver, posting through a main-looper Handler, to integer levels.
 * Register and unregister pass straight through, and one listener is kept, replaced by each set.
 */
package helper

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The music volume as a level, and a listener told each new level, over app.audio.VolumeObserver.
 */
class VolumeObserver(context: Context) {
    private var listener: ((Int) -> Unit)? = null
    /**
     * The first lambda passes the current volume on as a float and ignores its second argument.
     * The second truncates back to Int, and changes are dropped while no listener is set.
     */
    private val observer = app.audio.VolumeObserver(Handler(Looper.getMainLooper()), context,
        { current, _ -> current.toFloat() }, { volume -> listener?.invoke(volume.toInt()) })

    fun registerReceiver() = observer.register()

    fun unregisterReceiver() = observer.unregister()

    fun getVolume(): Int = observer.currentVolume().toInt()

    fun setOnVolumeChangeListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
