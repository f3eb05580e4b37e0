/*
 * Declares one callback that receives a project's Settings.
 */
package com.brabeza.chart;

import com.brabeza.Settings;

/**
 * Takes the settings of a project once it has loaded.
 */
public interface SettingsConsumer {
    void applySettings(Settings settings);
}
