/*
 * Holds one public static boolean, false until something assigns it.
 */
package com.brabeza.chart;

/**
 * Steers the scrambled control flow of the settings dialog; the normal path runs while it is false.
 */
public class RuntimeFlags {
    public static boolean active;
}
