/*
 * Supplies the type combo, the TYPE filter field and table column 4. The filtering logic inherited
 * from StatusSelectionListener does the rest of the work.
 */
package com.brabeza.chart;

import javax.swing.JComboBox;

/**
 * Filters by the chosen type, as {@link StatusSelectionListener} does by status.
 */
public class TypeSelectionListener extends StatusSelectionListener {
    public TypeSelectionListener(FilterToolBar bar, String allOption) {
        super(bar, allOption);
    }

    JComboBox combo() {
        return bar.getTypeCombo();
    }

    FilterField field() {
        return FilterField.TYPE;
    }

    int column() {
        return 4;
    }
}
