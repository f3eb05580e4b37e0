/*
 * Builds containment criteria on the start and finish columns. This is unlike the overlap test of
 * DateRangeCriteria.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The items that lie wholly within a range: they start on or after its start and finish on or
 * before its end.
 */
public class DateOption25Criteria {
    public static LinkedList<Criterion> create(Date from, Date to) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // Both criteria use AND, so an item passes only if start is at least from and finish is at
        // most to. A span reaching past either end is left out.
        criteria.add(new Criterion(2, Operator.AT_LEAST, from, null, true));
        criteria.add(new Criterion(3, Operator.AT_MOST, to, null, true));
        return criteria;
    }
}
