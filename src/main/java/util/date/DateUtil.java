/*
 * Formats and parses days in the default time zone, and counts whole days between their local
 * midnights.
 */
package util.date;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day dates as "yyyy-MM-dd" and whole calendar days between two dates.
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String getDateString(Date date) {
        // A new formatter on each call means no formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    @Nullable
    public static Date parseDate(String text) {
        try {
            // Returns null on text it cannot parse. Parsing starts at the beginning and may ignore
            // trailing text after the day.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Calendar days from start to end, negative when end is earlier. */
    public static int daysBetween(Date start, Date end) {
        // Rounding absorbs 23- and 25-hour days: 0.958 or 1.04 days both give 1. Only the calendar
        // day counts, so 23:00 to 01:00 the next morning gives 1.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / 86_400_000.0);
    }

    private static long startOfDay(Date date) {
        // Uses the default time zone and locale, so midnight is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
