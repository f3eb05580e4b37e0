/*
 * Holds shared constants and text lookups. Every lookup returns its key unchanged.
 */
package com.brabeza.chart;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Constants of the program and its text lookups. No translations ship, so a text's key is the
 * text itself.
 */
public class AppConstants {
    /**
     * The platform's file separator, from File.separator.
     */
    public static final String separator = File.separator;
    public static int guard;

    /** The date separators the settings offer. */
    public static final Vector<String> separators = new Vector<String>(Arrays.asList("/", "-", "."));

    public static int indexOf(String[] values, String value) {
        // Gives -1 when value is absent.
        return Arrays.asList(values).indexOf(value);
    }

    public static String getString(String key) {
        // localize, translate and getMessage all return this same key.
        return key;
    }

    public static String localize(String key) {
        return getString(key);
    }

    public static String translate(String key) {
        return getString(key);
    }

    public static String getMessage(String key) {
        return getString(key);
    }
}
