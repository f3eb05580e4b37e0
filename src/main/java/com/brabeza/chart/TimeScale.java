/*
 * Maps a date to an x offset of 40 pixels per day after the start date, at 86400000 ms a day. A
 * date 36 hours after the start gives 1.5 × 40 = 60, and dates before the start give negative
 * values.
 */
package com.brabeza.chart;

import java.util.Date;

/**
 * Places dates on the chart: 40 pixels a day from a first day.
 */
public class TimeScale {
    private final Date start;

    public TimeScale(Date start) {
        this.start = start;
    }

    public float toX(Date date) {
        return (date.getTime() - start.getTime()) * 40f / 86400000f;
    }
}
