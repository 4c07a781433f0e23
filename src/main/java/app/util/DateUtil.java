/*
 * Static helpers that turn millisecond timestamps into local date text and compare calendar days.
 * Each call builds its own SimpleDateFormat or Calendar, so no formatter is shared between
 * threads.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for message lists (times in milliseconds, local time zone).
 */
public class DateUtil {

    /** Date header text, e.g. "2019-03-28". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both parts must match: day 100 of one year and day 100 of the next year give the same
        // DAY_OF_YEAR but a different YEAR.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** The current time as shown in notices, e.g. "2019-03-28 14:05". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
