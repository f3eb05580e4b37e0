/*
 * Criteria for items whose span meets yesterday, from DateRangeCriteria.days.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The items whose span meets yesterday.
 */
public class DateOption20Criteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.days(-1, -1);
    }
}
