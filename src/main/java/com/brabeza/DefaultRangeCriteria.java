/*
 * Overlap criteria for the tool bar's periods, built by DateRangeCriteria.create.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The range criteria of the tool bar's own periods: the same test as {@link DateRangeCriteria}.
 */
public class DefaultRangeCriteria {
    public static LinkedList<Criterion> create(Date from, Date to) {
        // Same start-at-most-to, finish-at-least-from test.
        return DateRangeCriteria.create(from, to);
    }
}
