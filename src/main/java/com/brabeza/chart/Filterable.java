package com.brabeza.chart;

import java.util.ArrayList;

/**
 * Something whose filter selections can be read: a filter string for each field.
 */
public interface Filterable {
    ArrayList<String> getSelections();
}
