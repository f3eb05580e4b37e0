/*
 * Lists the tool bar's five filter fields; the constants' order matches the order of a selection
 * list.
 */
package com.brabeza.chart;

/**
 * The fields of the filter tool bar, in the order of its selections.
 */
public enum FilterField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
