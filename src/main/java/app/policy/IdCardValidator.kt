/*
 * Checks 18-character ID numbers against a pattern, a real birth date and a weighted mod-11 check
 * character, and reads out the birthday and the sex digit. isUnder18 takes the millis that
 * getBirthdayMillis returns. checkBirthDate and checkChecksum do not call matchesPattern, so they
 * need at least 14 and 18 characters; shorter input throws.
 */
package app.policy

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object IdCardValidator {
    fun checkBirthDate(IDCardNo: String): Boolean {
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        val strDate = IDCardNo.substring(6, 14)
        val df = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        return try {
            val date = df.parse(strDate)
            if (date == null) {
                false
            } else {
                if (date.after(Date())) return false
                // SimpleDateFormat is lenient by default, so "20230230" parses as March 2 and
                // formats as "20230302"; this round-trip rejects such rolled-over dates.
                df.format(date) == strDate
            }
        } catch (e: ParseException) {
            false
        }
    }

    fun checkChecksum(IDCardNo: String): Boolean {
        val weight = arrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val checks = arrayOf(1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2)
        var sum = 0
        for (i in 0..16) {
            try {
                // Weighted sum of the first 17 digits; any non-digit returns false.
                sum += IDCardNo[i].toString().toInt() * weight[i]
            } catch (e: NumberFormatException) {
                return false
            }
        }
        // The expected check value is checks[sum % 11], and 10 is written as X in either case; for
        // example, a sum of 100 gives 100 % 11 = 1, so checks[1] = 0 and the last character must
        // be '0'.
        if ("X" == IDCardNo[17].toString().uppercase()) {
            if (10 != checks[sum % 11]) {
                return false
            }
        } else {
            try {
                if (IDCardNo[17].toString().toInt() != checks[sum % 11]) {
                    return false
                }
            } catch (e: NumberFormatException) {
                return false
            }
        }
        return true
    }

    fun matchesPattern(IDCardNo: String): Boolean {
        // Limits the year to 1900–2039, the month to 01–12 and the day to 01–31, but does not
        // check that the day exists in that month.
        val regex = "^[1-9]\\d{5}(19\\d{2}|20[0-3]\\d)((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$"
        return regex.toRegex().matches(IDCardNo)
    }

    fun getBirthdayMillis(IDCardNo: String): Long? {
        if (!matchesPattern(IDCardNo)) return null
        val strDate = IDCardNo.substring(6, 14)
        val df = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        return try {
            // The parse is lenient here, so a pattern-valid "19990231" yields midnight of March 3
            // in the default time zone.
            df.parse(strDate)?.time
        } catch (e: ParseException) {
            null
        }
    }

    fun isMale(IDCardNo: String): Boolean? {
        if (!matchesPattern(IDCardNo)) return null

        // 第17位为奇数时返回 true
        val sexCode = IDCardNo[16].digitToInt()
        // The pattern guarantees that index 16 is a digit, so digitToInt cannot throw here.
        return sexCode % 2 == 1
    }

    fun isUnder18(birthMillis: Long): Boolean {
        // 出生满18年的时间点晚于当前时间时返回 true，即未满18岁
        val calendar = Calendar.getInstance()
        calendar.time = Date(birthMillis)
        // Calendar turns Feb 29 plus 18 years into Feb 28 in a non-leap year.
        calendar.add(Calendar.YEAR, 18)
        return calendar.time.after(Date())
    }
}
