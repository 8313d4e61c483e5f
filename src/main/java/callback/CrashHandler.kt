/*
 * Logs the error with its stack trace and thread name, then delegates; with no previous handler it
 * stops after logging.
 */
package callback

import android.util.Log

/**
 * Writes an uncaught exception to the log, then hands it to the handler that was there before.
 */
class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        Log.e("IxtafenSdk-Crash", "uncaught in ${thread.name}", error)
        previous?.uncaughtException(thread, error)
    }
}
