/*
 * Keeps its own selected position beside JComboBox's and reports that instead of looking the
 * selected text up.
 */
package com.brabeza.chart;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * A combo box that tells its entries apart by position, so that entries with equal (blank) text
 * stay distinct choices: a plain JComboBox finds its selected index by text, and every entry with
 * the first one's text would read as the first.
 */
public class PositionComboBox extends JComboBox<String> {
    /**
     * Starts at 0 and changes only through setSelectedIndex; a selection made with setSelectedItem
     * does not update it.
     */
    private int position = 0;

    public PositionComboBox(Vector<String> entries) {
        super(entries);
    }

    @Override
    public void setSelectedIndex(int index) {
        position = index;
        super.setSelectedIndex(index);
    }

    @Override
    public int getSelectedIndex() {
        return position;
    }
}
