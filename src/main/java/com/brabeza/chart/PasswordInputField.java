/*
 * Sizes a JPasswordField to SettingsDialog.getFieldSize; the maximum is set too so BoxLayout keeps
 * it at that size.
 */
package com.brabeza.chart;

import javax.swing.JPasswordField;

/**
 * A password field of the settings dialog, of the dialog's field size.
 */
public class PasswordInputField extends JPasswordField {
    public PasswordInputField(SettingsDialog dialog, String text) {
        super(text);
        setPreferredSize(SettingsDialog.getFieldSize());
        setMaximumSize(SettingsDialog.getFieldSize());
    }
}
