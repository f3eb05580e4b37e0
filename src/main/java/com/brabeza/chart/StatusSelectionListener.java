/*
 * Turns the status combo's position into an equality criterion and sets it as the tool bar's
 * status selection, unless the bar is refreshing or blocked. combo, field and column are
 * package-visible hooks a subclass can override to apply the same steps to another combo, field
 * and column.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.Criterion;
import com.brabeza.Operator;

/**
 * Filters by the chosen status: the entry at index i selects the items whose status is its
 * position i + 1; the first entry, the one for all statuses, lifts the selection.
 */
public class StatusSelectionListener implements ActionListener {
    final FilterToolBar bar;

    public StatusSelectionListener(FilterToolBar bar, String allOption) {
        this.bar = bar;
    }

    JComboBox combo() {
        return bar.getStatusCombo();
    }

    FilterField field() {
        return FilterField.STATUS;
    }

    int column() {
        return 1;
    }

    public void actionPerformed(ActionEvent e) {
        if (bar.refreshing || bar.isBlocked())
            return;
        int index = combo().getSelectedIndex();
        LinkedList<Criterion> criteria = null;
        // Index 0 and -1, no selection, both give null criteria; index 2 gives a criterion asking
        // column 1 to equal 3.
        if (index > 0) {
            criteria = new LinkedList<Criterion>();
            criteria.add(new Criterion(column(), Operator.EQUALS, index + 1, null, true));
        }
        // Null criteria lifts the selection for this field.
        bar.setSelection(field(), criteria);
    }
}
