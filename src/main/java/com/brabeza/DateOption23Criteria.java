/*
 * Criteria for items whose span meets today and the six days after it.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The items whose span meets the next seven days, today included.
 */
public class DateOption23Criteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.days(0, 6);
    }
}
