/*
 * Turns the resource combo's entry into criteria for the tool bar: a name found among the
 * settings' records filters by that resource, and any other entry past the first is handed to the
 * tool bar's parseCriteria.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.Criterion;
import com.brabeza.Operator;
import com.brabeza.Record;

/**
 * Filters by the chosen resource, or by any resource of the chosen group (an entry of the tool
 * bar's group prefix, read by its parseCriteria); the first entry lifts the selection.
 */
public class ResourceSelectionAction extends AbstractAction {
    private final FilterToolBar bar;

    public ResourceSelectionAction(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        if (bar.refreshing || bar.isBlocked())
            return;
        LinkedList<Criterion> criteria = null;
        Object entry = bar.getResourceCombo().getSelectedItem();
        // Index 0 or -1, or a null entry, leaves criteria null, which lifts the resource
        // selection.
        if (entry != null && bar.getResourceCombo().getSelectedIndex() > 0) {
            boolean resource = false;
            // Every record is visited, but once a name matches, the short-circuit skips further
            // getResourceName calls.
            for (Record record : SPVFrame.getSettings().getRecords())
                resource = resource || record.getResourceName().equals(entry);
            if (resource) {
                criteria = new LinkedList<Criterion>();
                // Column 6 is compared with the entry text as given.
                criteria.add(new Criterion(6, Operator.EQUALS, entry, null, true));
            } else {
                criteria = bar.parseCriteria((String) entry);
            }
        }
        bar.setSelection(FilterField.RESOURCE, criteria);
    }
}
