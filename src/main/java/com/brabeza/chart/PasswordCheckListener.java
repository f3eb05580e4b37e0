/*
 * Calls SettingsDialog.refreshPasswordField on each action, whether the box was checked or
 * cleared.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row as the password check box is set.
 */
public class PasswordCheckListener implements ActionListener {
    public PasswordCheckListener(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.refreshPasswordField();
    }
}
