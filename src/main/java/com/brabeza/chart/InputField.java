package com.brabeza.chart;

import javax.swing.JTextField;

/**
 * A text field of the settings dialog, of the dialog's field size.
 */
public class InputField extends JTextField {
    public InputField(SettingsDialog dialog, String text) {
        super(text);
        setPreferredSize(SettingsDialog.getFieldSize());
        setMaximumSize(SettingsDialog.getFieldSize());
    }
}
