/*
 * Remembers the last separator seen and asks the settings dialog to refresh its date samples only
 * when a different one is selected.
 */
package com.brabeza.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Refills the date samples when another separator is chosen.
 */
public class SeparatorItemListener implements ItemListener {
    private Object separator;

    public SeparatorItemListener(SettingsDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        // The DESELECTED event for the old item is skipped, and picking the current separator
        // again triggers nothing.
        if (e.getStateChange() == ItemEvent.SELECTED && !e.getItem().equals(separator)) {
            separator = e.getItem();
            SettingsDialog.refreshDateList();
        }
    }
}
