/*
 * The flag starts false, so info lines are dropped until setDebug(true); both outputs use the tag
 * LogUtil, and exception passes the stack trace too.
 */
package com.cyvanix.framework.utils

import android.util.Log

/**
 * The game's log: lines go out only while debug is on; exceptions always.
 */
object LogUtil {
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun i(message: String) {
        if (debug) Log.i("LogUtil", message)
    }

    @JvmStatic
    fun exception(e: Throwable) {
        Log.e("LogUtil", e.toString(), e)
    }
}
