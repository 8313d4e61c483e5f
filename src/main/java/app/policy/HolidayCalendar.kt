/*
 * Keeps the current month's holidays as bits of a Long, filled either from a per-month preference
 * cache or from a fetched JSON file. loadHolidays must run before isHoliday. isHoliday tests the
 * bit for the day of month without checking the month, then falls back to a remote-config list of
 * dates.
 */
package app.policy

import android.content.Context
import com.ixtafen.config.EwConfigSDK
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object HolidayCalendar {
    /**
     * 节假日日期标记，index从0开始，1表示节假日
     */
    private var holidayBits: Long = 0L

    /**
     * 加载节假日数据到holidayBits中
     */
    fun loadHolidays(context: Context) {
        // The current year and month form both the cache key and the fetch path.
        val yyyyM = SimpleDateFormat("yyyyMM", Locale.getDefault()).format(Date()).toString()
        val pref = PolicyPrefs.getPrefs(context)
        // A cached month is used as stored, even when it is 0.
        if (pref.hasKey(yyyyM)) {
            holidayBits = pref.getLong(yyyyM, 0)
        } else if (yyyyM.length == 6) {
            holidayBits = 0L
            val year = yyyyM.substring(0, 4)
            val month = yyyyM.substring(4)
            val data = NetworkUtil.fetchJson("https://cdn.dms.app.example/holiday/$year/$month.json")
                ?: return
            // Only five-character keys that start with the month count. The characters from index
            // 3 on are parsed as the day d, which sets bit d, so day 5 sets 1L shl 5.
            data.keys().forEach { day ->
                if (day.startsWith(month) && day.length == 5) {
                    try {
                        val d = day.substring(3).toInt()
                        holidayBits = holidayBits or (1L shl d)
                    } catch (_: Exception) {
                    }
                }
            }
            // A failed fetch returns before this write, so that month is fetched again on the next
            // call.
            pref.openEditor().let {
                it.putLong(yyyyM, holidayBits)
            }.apply()
        }
    }

    fun isHoliday(calendar: Calendar): Boolean {
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        if ((holidayBits and (1L shl day)) != 0L) {
            return true
        }
        // The fallback is a plain substring search of the remote string for the date's yyyyMMdd
        // form.
        val holidays = EwConfigSDK.getRemoteConfig().getStringValue("ewHolidays", "[]")
        val yyyyMMdd = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(calendar.time)
        return holidays.contains(yyyyMMdd)
    }
}
