/*
 * Runs two DateInputDialog prompts in a row and keeps the outcome in static fields shared by all
 * callers, so a caller calls show and then reads getResult, getStart and getEnd.
 */
package com.brabeza.chart;

import java.awt.Frame;
import java.util.Date;

/**
 * Asks for a range of dates with two date prompts, its start and then its end. The result is 1
 * when both were accepted, 2 otherwise.
 */
public class DateRangeDialog {
    private static int result = 2;
    private static Date start = null;
    private static Date end = null;

    public static void show(Frame frame) {
        // Resetting first means a cancel in either prompt yields 2 even after an earlier success.
        result = 2;
        start = prompt(new Date(), "Start date");
        // Cancelling the start prompt skips the end prompt, and end keeps what an earlier call
        // stored, so read the dates only when getResult is 1.
        if (start == null)
            return;
        // The end prompt opens on the chosen start date.
        end = prompt(start, "End date");
        if (end != null)
            result = 1;
    }

    private static Date prompt(Date date, String message) {
        DateInputDialog.show(date, message);
        return DateInputDialog.result == 1 ? DateInputDialog.getDate() : null;
    }

    public static int getResult() {
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
