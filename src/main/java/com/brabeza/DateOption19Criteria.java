/*
 * Criteria for items whose span contains the given instant, using it as both ends.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The items whose span covers the given day.
 */
public class DateOption19Criteria {
    /**
     * Start at most the date and finish at least the same date: the span must contain that moment.
     */
    public static LinkedList<Criterion> create(Date date) {
        return DateRangeCriteria.create(date, date);
    }
}
