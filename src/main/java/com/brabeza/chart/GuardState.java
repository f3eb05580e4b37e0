package com.brabeza.chart;

/**
 * Steers the scrambled control flow of the selection dialog; the normal path runs while it is 0.
 */
public class GuardState {
    public static int counter;
}
