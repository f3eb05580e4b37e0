/*
 * Criteria for items whose span meets tomorrow, from DateRangeCriteria.days.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The items whose span meets tomorrow.
 */
public class DateOption21Criteria {
    public static LinkedList<Criterion> create() {
        return DateRangeCriteria.days(1, 1);
    }
}
