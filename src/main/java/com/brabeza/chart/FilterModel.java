package com.brabeza.chart;

/**
 * The filter model of the tool bar. It holds nothing: the tool bar keeps its selections and its
 * FilterState, and no member of this type is called.
 */
public class FilterModel {
}
