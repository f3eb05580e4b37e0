/*
 * Keeps each program setting in the user Preferences node for this package. Each Setting reads the
 * stored text on every getValue and converts it by the type of its default. Every write or reset
 * flushes at once. The static settings are shared by every AppSettings, and getInstance and
 * getPreferences return the same object.
 */
package com.brabeza.chart;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The program's settings, kept with java.util.prefs so that they survive a restart, and its name
 * and version.
 */
public class AppSettings {
    /** One setting: its stored value, or its default while none is stored. */
    public static class Setting<T> {
        private final String key;
        private final T defaultValue;

        Setting(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T getValue() {
            // Read fresh on each call, so a value set anywhere in the program shows at once.
            String stored = preferences().get(key, null);
            if (stored == null)
                return defaultValue;
            // Conversion follows the default's type: Integer and Boolean defaults parse the text,
            // and anything else is returned as stored.
            if (defaultValue instanceof Integer)
                return (T) Integer.valueOf(stored);
            if (defaultValue instanceof Boolean)
                return (T) Boolean.valueOf(stored);
            return (T) stored;
        }

        public void setValue(T value) {
            // Stored as String.valueOf text, which getValue parses back by the default's type.
            preferences().put(key, String.valueOf(value));
            flush();
        }

        public void reset() {
            // With the key gone, getValue returns the default again.
            preferences().remove(key);
            flush();
        }

        public boolean isDefault() {
            // Compares the current value, so a stored value equal to the default also counts as
            // default.
            return getValue().equals(defaultValue);
        }

        public T getDefaultValue() {
            return defaultValue;
        }
    }

    private static final AppSettings instance = new AppSettings();

    /**
     * The key string is the Preferences key, so renaming one makes getValue miss the stored value
     * and return the default.
     */
    private static final Setting<String> mode = new Setting<String>("mode", "");
    private static final Setting<Integer> count = new Setting<Integer>("count", 10);
    private static final Setting<Integer> size = new Setting<Integer>("size", 1);
    private static final Setting<Integer> secondSize = new Setting<Integer>("secondSize", 1);
    private static final Setting<String> style = new Setting<String>("style", "");
    private static final Setting<Boolean> enable = new Setting<Boolean>("enable", false);
    private static final Setting<Boolean> remember = new Setting<Boolean>("remember", false);
    private static final Setting<String> styleChoice = new Setting<String>("styleChoice", "");
    private static final Setting<Boolean> sizeLimit = new Setting<Boolean>("sizeLimit", false);
    private static final Setting<Boolean> extra = new Setting<Boolean>("extra", false);
    private static final Setting<Boolean> showSeconds = new Setting<Boolean>("showSeconds", false);
    private static final Setting<String> dateFormat = new Setting<String>("dateFormat", "yyyy/MM/dd");
    private static final Setting<String> separator = new Setting<String>("separator", "-");
    private static final Setting<String> formatKey = new Setting<String>("formatKey", "");
    private static final Setting<String> name = new Setting<String>("name", "");
    private static final Setting<String> hint = new Setting<String>("hint", "");
    private static final Setting<Integer> number = new Setting<Integer>("number", 0);
    private static final Setting<String> password = new Setting<String>("password", "");
    private static final Setting<String> lastDirectory = new Setting<String>("lastDirectory", "");

    private static Preferences preferences() {
        // The node's path comes from the package of AppSettings.
        return Preferences.userNodeForPackage(AppSettings.class);
    }

    private static void flush() {
        try {
            preferences().flush();
        } catch (BackingStoreException e) {
            // A failed flush is only logged; the value was already put.
            Log.warn(e.toString());
        }
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public static AppSettings getPreferences() {
        return instance;
    }

    public static String getAppName() {
        return PropertyStore.productName;
    }

    public static String getAppVersion() {
        return PropertyStore.productVersion;
    }

    /** The pattern of dates: the chosen format with the chosen separator. */
    public String getDatePattern() {
        // Each slash in the format becomes the separator. With the defaults, yyyy/MM/dd and - give
        // yyyy-MM-dd.
        return dateFormat.getValue().replace("/", separator.getValue());
    }

    public String getLastDirectory() {
        return lastDirectory.getValue();
    }

    public void setLastDirectory(String directory) {
        lastDirectory.setValue(directory);
    }

    public static Setting<String> modeSetting() { return mode; }
    public static Setting<Integer> countSetting() { return count; }
    public static Setting<Integer> sizeSetting() { return size; }
    public static Setting<Integer> secondSizeSetting() { return secondSize; }
    public static Setting<String> styleSetting() { return style; }
    public static Setting<Boolean> enableSetting() { return enable; }
    public static Setting<Boolean> rememberSetting() { return remember; }
    public static Setting<String> styleChoiceSetting() { return styleChoice; }
    public static Setting<Boolean> sizeLimitSetting() { return sizeLimit; }
    public static Setting<Boolean> extraSetting() { return extra; }
    public static Setting<Boolean> showSecondsSetting() { return showSeconds; }
    public static Setting<String> dateFormatSetting() { return dateFormat; }
    public static Setting<String> separatorSetting() { return separator; }
    public static Setting<String> formatKeySetting() { return formatKey; }
    public static Setting<String> nameSetting() { return name; }
    public static Setting<String> hintSetting() { return hint; }
    public static Setting<Integer> numberSetting() { return number; }
    public static Setting<String> passwordSetting() { return password; }
}
