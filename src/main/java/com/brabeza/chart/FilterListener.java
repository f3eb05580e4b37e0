/*
 * Declares the callback a filter source uses to report a change, passing a reset flag and itself.
 */
package com.brabeza.chart;

/**
 * Told when a filter changes.
 */
public interface FilterListener {
    void filterChanged(boolean reset, Filterable source);
}
