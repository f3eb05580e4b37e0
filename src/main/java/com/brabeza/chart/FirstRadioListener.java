package com.brabeza.chart;

/**
 * Shows the text of the first style beside the style icon.
 */
public class FirstRadioListener extends NoneRadioListener {
    public FirstRadioListener(SettingsDialog dialog) {
        super(dialog);
    }

    String optionText() {
        return SettingsDialog.getSecondOption();
    }
}
