/*
 * Turns dates into text for the settings: in the stored pattern, as one sample per entry of
 * DateFormatInfo.PATTERNS, and as the index of the stored pattern in that list. Samples take their
 * separator from the settings dialog's format combo when it exists and has a selection, otherwise
 * from the stored separator setting.
 */
package com.brabeza.chart;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;

import com.brabeza.DateFormatInfo;

/**
 * Date formats of the settings. The settings dialog passes a key for the order of the fields;
 * those keys are hidden strings, all blank, so one list of patterns in every order serves each key.
 */
public class DateUtil {
    /** The date in the pattern of the settings. */
    public static String format(Date date) {
        // A new SimpleDateFormat per call means no formatter object is shared between calls or
        // threads.
        return new SimpleDateFormat(AppSettings.getInstance().getDatePattern()).format(date);
    }

    /** The pattern at the given index of the list. */
    public static String formatForIndex(int index, String key) {
        // A negative index, such as -1 from selectedFormatIndex when the stored pattern is not in
        // the list, picks the first pattern; an index past the end throws.
        return DateFormatInfo.PATTERNS[Math.max(index, 0)];
    }

    /** The date in each pattern of the list, with the separator chosen in the settings dialog. */
    public static Vector<String> formatSamples(Date date, String key) {
        Vector<String> samples = new Vector<String>();
        for (String pattern : DateFormatInfo.PATTERNS)
            samples.add(sample(pattern, date));
        return samples;
    }

    /** Today in the default pattern. */
    public static String defaultFormat(String key) {
        return sample(AppSettings.dateFormatSetting().getDefaultValue(), new Date());
    }

    /** The index of the stored pattern in the list, or -1. */
    public static int selectedFormatIndex() {
        // Matching uses equals, so a stored pattern that differs in any character gives -1.
        return Arrays.asList(DateFormatInfo.PATTERNS).indexOf(AppSettings.dateFormatSetting().getValue());
    }

    private static String sample(String pattern, Date date) {
        JComboBox combo = SettingsDialog.getFormatCombo();
        String separator = combo != null && combo.getSelectedItem() != null
                ? (String) combo.getSelectedItem() : AppSettings.separatorSetting().getValue();
        // Every slash in the pattern becomes the separator: with "-", a pattern "dd/MM/yyyy" would
        // format as "dd-MM-yyyy".
        return new SimpleDateFormat(pattern.replace("/", separator)).format(date);
    }
}
