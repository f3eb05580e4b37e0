/*
 * Builds overlap criteria on the start and finish columns, joined with AND. days turns day offsets
 * from today into the two ends.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.chart.DateUtils;

/**
 * The items whose start-finish span meets a range of dates: they start by its end and finish
 * from its start on.
 */
public class DateRangeCriteria {
    public static LinkedList<Criterion> create(Date from, Date to) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // Start at most to and finish at least from. An item crossing either end still passes.
        criteria.add(new Criterion(2, Operator.AT_MOST, to, null, true));
        criteria.add(new Criterion(3, Operator.AT_LEAST, from, null, true));
        return criteria;
    }

    /** The items whose span meets the days from today + first to the end of today + last. */
    static LinkedList<Criterion> days(int first, int last) {
        GregorianCalendar day = new GregorianCalendar();
        DateUtils.truncate(day, false);
        // For first -6 and last 0, from is six days before today.
        day.add(Calendar.DAY_OF_MONTH, first);
        Date from = day.getTime();
        // Adding last - first + 1 days, which is seven here, reaches the day after today + last.
        // One second back gives the last second of today + last.
        day.add(Calendar.DAY_OF_MONTH, last - first + 1);
        day.add(Calendar.SECOND, -1);
        return create(from, day.getTime());
    }
}
