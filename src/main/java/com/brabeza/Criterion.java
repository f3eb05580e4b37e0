/*
 * Tests one column of an Item against a stored value, comparing both as text. acceptsAll combines
 * a list of such tests from left to right. text turns null into an empty string and a Date into a
 * sortable timestamp, so accepts and toString treat values the same way. toString writes the
 * tab-separated line that CriteriaParser reads back.
 */
package com.brabeza;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A test on one column of an item. In a list of criteria each one after the first is joined
 * to the result so far with AND (and is true) or OR.
 * Values are compared as text; dates as "yyyy-MM-dd HH:mm:ss", whose order is the dates' order.
 */
public class Criterion {
    private final int column;
    private final Operator operator;
    private final Object value;
    private final Object upperValue;
    /**
     * Read only by acceptsAll and toString, and ignored for the first criterion of a list.
     */
    private final boolean and;

    public Criterion(int column, Operator operator, Object value, Object upperValue, boolean and) {
        this.column = column;
        this.operator = operator;
        this.value = value;
        this.upperValue = upperValue;
        this.and = and;
    }

    public Operator getOperator() {
        return operator;
    }

    public boolean accepts(Item item) {
        // Compared with String.compareTo, so BETWEEN with value A and upperValue C accepts B and
        // both bounds. A null value on either side compares as the empty string.
        String text = text(item.getValue(column));
        switch (operator) {
            case EQUALS:
                return text.equals(text(value));
            case AT_LEAST:
                return text.compareTo(text(value)) >= 0;
            case AT_MOST:
                return text.compareTo(text(value)) <= 0;
            case BETWEEN:
                return text.compareTo(text(value)) >= 0 && text.compareTo(text(upperValue)) <= 0;
            // IS_ANY_VALUE lands here and accepts every item.
            default:
                return true;
        }
    }

    /** Whether the item passes the list, each criterion joined to the ones before it by its AND or OR. */
    public static boolean acceptsAll(List<Criterion> criteria, Item item) {
        // An empty list never enters the loop and accepts every item.
        boolean result = true;
        for (int i = 0; i < criteria.size(); i++) {
            Criterion criterion = criteria.get(i);
            // There is no precedence, since each step joins the result so far. Criteria A, OR B,
            // AND C give (A or B) and C. With A true, B false and C false, that is true and then
            // false.
            if (i == 0)
                result = criterion.accepts(item);
            else if (criterion.and)
                result = result && criterion.accepts(item);
            else
                result = result || criterion.accepts(item);
        }
        return result;
    }

    static String text(Object value) {
        if (value == null)
            return "";
        if (value instanceof Date)
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        return value.toString();
    }

    /** The criterion as one line of a filter string: column, operator, value, upperValue, and. */
    @Override
    public String toString() {
        // A null value writes as an empty field, which CriteriaParser reads back as null. A Date
        // writes as its timestamp text and reads back as a String that compares the same.
        return column + "\t" + operator + "\t" + text(value) + "\t" + text(upperValue) + "\t" + and;
    }
}
