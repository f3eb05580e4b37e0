/*
 * Declares a read-only table view: a row count, a cell by row and column, and a count of levels.
 */
package com.brabeza.chart;

/**
 * Rows of values by column, and the number of levels among them.
 */
public interface DataSource {
    int getRowCount();

    Object getValueAt(int row, int column);

    int getLevelCount();
}
