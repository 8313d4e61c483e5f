/*
 * Works on the window of the activity BaseApplication tracks.
 */
package com.cyvanix.framework.utils

import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.cyvanix.framework.base.BaseApplication

object Tools {
    /**
     * Blocks touches on the activity in front for the given milliseconds, then lets them through
     * again.
     */
    @JvmStatic
    fun cantOnclik(millis: Long) {
        val window = BaseApplication.getTopActivity()?.window ?: return
        val block = Runnable { window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) }
        val handler = Handler(Looper.getMainLooper())
        // The flag is set at once on the main thread, else posted there, since window flags are
        // changed from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) block.run() else handler.post(block)
        // The clear is always posted, so it follows the set; with no tracked activity the method
        // returns before either.
        handler.postDelayed({ window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) }, millis)
    }
}
