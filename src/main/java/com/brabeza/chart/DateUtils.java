/*
 * Static helpers that change a GregorianCalendar in place or map a month number to its quarter.
 */
package com.brabeza.chart;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar helpers of the filter tool bar.
 */
public class DateUtils {
    /** Moves the calendar to the start of its day, or of its month when toMonth is true. */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        // Clearing hour through millisecond keeps the date and time zone; the caller's calendar is
        // changed and nothing is returned.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonth)
            calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    /** The quarter (1 to 4) of a month (0 to 11). */
    public static int quarterOf(int month) {
        // Integer division groups months by three: month 4 gives 4 / 3 + 1 = 2, month 11 gives 3 +
        // 1 = 4.
        return month / 3 + 1;
    }
}
