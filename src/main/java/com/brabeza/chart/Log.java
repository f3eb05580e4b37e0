/*
 * Sends every log call to one writer on standard error; the named methods only fix the level, and
 * report, record and print pass theirs through unchanged.
 */
package com.brabeza.chart;

/**
 * Writes log lines to standard error, each with its level (10 information, 20 warning, 30 error).
 */
public class Log {
    public static void write(int level, String text) {
        // The line is the level, a space and the text, so warn("x") prints "20 x".
        System.err.println(level + " " + text);
    }

    public static void report(int level, String text) {
        write(level, text);
    }

    public static void record(int level, String text) {
        write(level, text);
    }

    public static void info(String text) {
        write(10, text);
    }

    public static void print(String text) {
        write(10, text);
    }

    public static void warn(String text) {
        write(20, text);
    }

    public static void error(String text) {
        write(30, text);
    }
}
