/*
 * Forwards a date combo action to FilterToolBar.applyDateOption, but does nothing while the tool
 * bar reports refreshing or blocked.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the chosen date option.
 */
public class DateSelectionListener implements ActionListener {
    private final FilterToolBar bar;

    public DateSelectionListener(FilterToolBar bar, String allOption) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        if (bar.refreshing || bar.isBlocked())
            return;
        bar.applyDateOption("", null);
    }
}
