/*
 * Fills the settings dialog's size field when a unit is picked in a combo box, reading both stored
 * sizes from SettingsDialog's static state.
 */
package com.brabeza.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the size kept for the unit chosen: the first unit's size, or the second one's.
 */
public class ComboItemListener implements ItemListener {
    public ComboItemListener(SettingsDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo box also fires DESELECTED for the old item; only the new selection may rewrite
        // the field.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;
        boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
        // Index 0 shows getFirstSize; every other index, including -1 or a third entry, shows
        // getSecondSize.
        SettingsDialog.getSizeField().setText(Integer.toString(first ? SettingsDialog.getFirstSize() : SettingsDialog.getSecondSize()));
    }
}
