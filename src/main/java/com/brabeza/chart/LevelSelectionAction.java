/*
 * Turns the level combo's entry into a level criterion and hands it to the tool bar, unless the
 * bar is refreshing or blocked.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.Criterion;
import com.brabeza.Operator;

/**
 * Filters by the level whose number is chosen; an entry without a number lifts the selection.
 */
public class LevelSelectionAction extends AbstractAction {
    private final FilterToolBar bar;

    public LevelSelectionAction(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        if (bar.refreshing || bar.isBlocked())
            return;
        LinkedList<Criterion> criteria = null;
        Object entry = bar.getLevelCombo().getSelectedItem();
        // Only an all-digit entry makes a criterion: "3" does, while a null entry or one with any
        // other character leaves criteria null.
        if (entry != null && ((String) entry).matches("\\d+")) {
            criteria = new LinkedList<Criterion>();
            // The entry goes into the criterion as the String itself, not as a parsed number.
            criteria.add(new Criterion(5, Operator.EQUALS, entry, null, true));
        }
        bar.setSelection(FilterField.LEVEL, criteria);
    }
}
