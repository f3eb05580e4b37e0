/*
 * Criteria for items whose span meets today, from DateRangeCriteria.days.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The items whose span meets today.
 */
public class DateOption18Criteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.days(0, 0);
    }
}
