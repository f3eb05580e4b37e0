/*
 * Builds one BETWEEN criterion on a chosen column.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * The items whose date in the given column (2 start, 3 finish) lies within a period.
 */
public class PeriodCriteria {
    public static LinkedList<Criterion> create(int column, Date from, Date to) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // BETWEEN includes both ends: the text of the value must lie from from to to.
        criteria.add(new Criterion(column, Operator.BETWEEN, from, to, true));
        return criteria;
    }
}
