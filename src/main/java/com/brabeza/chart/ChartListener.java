/*
 * Declares what a chart mouse handler supplies: press, drag and release callbacks returning
 * booleans, item and selection setters, and its data source and view model.
 */
package com.brabeza.chart;

import com.brabeza.Item;

import java.awt.event.MouseEvent;

public interface ChartListener {

    boolean handlePress(MouseEvent e);

    void setItem(Item item);

    DataSource getDataSource();

    ViewModel getModel();

    boolean handleDrag(MouseEvent e);

    boolean handleRelease(MouseEvent e);

    void select(Integer id, boolean deselectAll);

}
