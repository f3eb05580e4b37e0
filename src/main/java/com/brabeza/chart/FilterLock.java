/*
 * Holds one static flag, false at class load, that isLocked reports.
 */
package com.brabeza.chart;

/**
 * While locked, the tool bar takes no new filter state. Nothing locks it at present.
 */
public class FilterLock {
    static boolean locked = false;

    public static boolean isLocked() {
        return locked;
    }
}
