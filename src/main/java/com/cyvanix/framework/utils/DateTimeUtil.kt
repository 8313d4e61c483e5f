/*
 * Locale.US keeps the digits ASCII so toInt parses them; the default time zone decides which day
 * it is.
 */
package com.cyvanix.framework.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtil {
    /** Today as the number yyyyMMdd, so later days compare greater. */
    @JvmStatic
    fun getNowDate(): Int = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()).toInt()
}
