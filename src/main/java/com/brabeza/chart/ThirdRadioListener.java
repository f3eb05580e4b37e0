/*
 * Keeps NoneRadioListener's behaviour and changes only the option text, which comes from
 * SettingsDialog.getFourthOption().
 */
package com.brabeza.chart;

/**
 * Shows the text of the third style beside the style icon.
 */
public class ThirdRadioListener extends NoneRadioListener {
    public ThirdRadioListener(SettingsDialog dialog) {
        super(dialog);
    }

    String optionText() {
        return SettingsDialog.getFourthOption();
    }
}
