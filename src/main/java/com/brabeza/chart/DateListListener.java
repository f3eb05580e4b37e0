/*
 * Calls SettingsDialog.refreshDateList on every action it receives, without looking at the event's
 * source or command.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refills the date samples when a date order is chosen.
 */
public class DateListListener implements ActionListener {
    public DateListListener(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.refreshDateList();
    }
}
