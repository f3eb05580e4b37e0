/*
 * Overrides optionText to show SettingsDialog.getThirdOption when its radio button fires.
 */
package com.brabeza.chart;

/**
 * Shows the text of the second style beside the style icon.
 */
public class SecondRadioListener extends NoneRadioListener {
    public SecondRadioListener(SettingsDialog dialog) {
        super(dialog);
    }

    String optionText() {
        return SettingsDialog.getThirdOption();
    }
}
