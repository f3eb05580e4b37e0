/*
 * Criteria for items whose span meets the twenty-nine days before today and today.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The items whose span meets the last thirty days, today included.
 */
public class DateOption24Criteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.days(-29, 0);
    }
}
