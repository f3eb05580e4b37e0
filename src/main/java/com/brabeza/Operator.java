/*
 * The comparisons Criterion.accepts can apply; IS_ANY_VALUE accepts every item.
 */
package com.brabeza;

/**
 * How a criterion compares an item's value with its own value (and second value).
 */
public enum Operator {
    IS_ANY_VALUE, EQUALS, AT_LEAST, AT_MOST, BETWEEN
}
