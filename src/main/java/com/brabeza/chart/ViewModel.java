package com.brabeza.chart;

/**
 * The model of a chart view; no member of it is called through this type.
 */
public interface ViewModel {
}
