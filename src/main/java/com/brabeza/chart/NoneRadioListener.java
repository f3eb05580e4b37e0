/*
 * Sets the style icon label's text whenever its radio fires; subclasses change only optionText,
 * which here returns an empty text.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the chosen style beside the style icon: none for this radio.
 */
public class NoneRadioListener implements ActionListener {
    public NoneRadioListener(SettingsDialog dialog) {
    }

    String optionText() {
        return "";
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(optionText());
    }
}
