package com.brabeza.chart;

import java.util.Locale;

/**
 * The locales that the program sets up differently, grouped as AppSupport compares them:
 * German (1-3), French (4, 5), Italian (6) and English (7) for its resources, and Japanese (8, 9),
 * simplified Chinese (10-12), traditional Chinese (32, 14) and Korean (15, 16) for its fonts.
 */
public class LocaleConstants {
    public static final Locale LOCALE_1 = Locale.GERMANY;
    public static final Locale LOCALE_2 = Locale.GERMAN;
    public static final Locale LOCALE_3 = new Locale("de", "AT");
    public static final Locale LOCALE_4 = Locale.FRANCE;
    public static final Locale LOCALE_5 = Locale.FRENCH;
    public static final Locale LOCALE_6 = Locale.ITALY;
    public static final Locale LOCALE_7 = Locale.US;
    public static final Locale LOCALE_8 = Locale.JAPAN;
    public static final Locale LOCALE_9 = Locale.JAPANESE;
    public static final Locale LOCALE_10 = Locale.CHINA;
    public static final Locale LOCALE_11 = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_12 = Locale.CHINESE;
    public static final Locale LOCALE_32 = Locale.TAIWAN;
    public static final Locale LOCALE_14 = Locale.TRADITIONAL_CHINESE;
    public static final Locale LOCALE_15 = Locale.KOREA;
    public static final Locale LOCALE_16 = Locale.KOREAN;
}
