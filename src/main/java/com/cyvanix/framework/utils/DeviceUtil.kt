/*
 * Reads display metrics from the application's resources, so BaseApplication.init must have run
 * first.
 */
package com.cyvanix.framework.utils

import com.cyvanix.framework.base.BaseApplication

object DeviceUtil {
    /** The screen height in pixels. */
    @JvmStatic
    fun getScreenHeight(): Int = BaseApplication.getApplication().resources.displayMetrics.heightPixels
}
