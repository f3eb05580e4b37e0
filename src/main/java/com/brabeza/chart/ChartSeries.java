/*
 * Holds the shown month in first and derives its start, the first day after it, and a TimeScale
 * from it. ChartModel reads first for the month and year it counts.
 */
package com.brabeza.chart;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The month that the chart shows (today's at first) and its time scale; viewMode 0 draws week ticks.
 */
public class ChartSeries {
    public int viewMode = 0;
    final GregorianCalendar first = new GregorianCalendar();

    ChartSeries() {
        show(new Date());
    }

    /** Shows the month of the given date. */
    void show(Date date) {
        first.setTime(date);
        DateUtils.truncate(first, true);
    }

    Date getStartDate() {
        return first.getTime();
    }

    /** The first day after the shown month. */
    public Date getEndDate() {
        // Cloned so adding a month leaves first unchanged.
        GregorianCalendar end = (GregorianCalendar) first.clone();
        end.add(Calendar.MONTH, 1);
        return end.getTime();
    }

    public TimeScale getTimeScale() {
        return new TimeScale(first.getTime());
    }
}
