/*
 * Every getter returns zero, so any time built from these values falls at midnight.
 */
package com.brabeza.chart;

/**
 * The time of day of the chart's bars: midnight.
 */
public class TimeOfDay {
    public int getHours() {
        return 0;
    }

    public int getMinutes() {
        return 0;
    }

    public int getSeconds() {
        return 0;
    }
}
