/*
 * Small stateless helpers that read screen facts from a Context: status bar height, whether the
 * size class is large or bigger, and portrait orientation.
 */
package app.policy

import android.content.Context
import android.content.res.Configuration

object ScreenInfo {
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        try {
            // Reads the status bar dimension id by reflection on the internal R class. Any failure
            // is printed and the method returns 0.
            val clazz: Class<*> = Class.forName("com.android.internal.R\$dimen")
            val obj = clazz.newInstance()
            val id = clazz.getField("status_bar_height")[obj].toString().toInt()
            statusBarHeight = context.resources.getDimensionPixelSize(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }

    fun isLargeScreen(context: Context): Boolean {
        // The masked size constants are ordered, so comparing with >= LARGE also accepts XLARGE.
        return (context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
