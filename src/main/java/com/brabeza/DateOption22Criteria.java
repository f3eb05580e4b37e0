/*
 * Criteria for items whose span meets the six days before today and today.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The items whose span meets the last seven days, today included.
 */
public class DateOption22Criteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.days(-6, 0);
    }
}
