/*
 * Reads a short date pattern for the order of its day, month and year fields and for its
 * separator. firstField keeps only the d, M and y letters and appends a y, so it always yields d,
 * M or y. getValue maps that letter to the first entry of PATTERNS that starts with it.
 */
package com.brabeza;

/**
 * What a short date pattern says: which field comes first, the index of the first offered pattern
 * with that order, and the separator between the fields.
 */
public class DateFormatInfo {
    /** Day, month or year first. */
    public enum Order { FORMAT_FIRST, FORMAT_SECOND, FORMAT_THIRD }

    /** The date patterns the settings offer; '/' stands for the chosen separator. */
    public static final String[] PATTERNS = {"dd/MM/yyyy", "dd/MM/yy", "MM/dd/yyyy", "MM/dd/yy", "yyyy/MM/dd"};

    private final String pattern;

    public DateFormatInfo(String pattern) {
        this.pattern = pattern;
    }

    private char firstField() {
        // A pattern with no d, M or y still yields y, through the appended letter.
        return (pattern.replaceAll("[^dMy]", "") + "y").charAt(0);
    }

    public Order getFormatFirst() {
        char first = firstField();
        return first == 'd' ? Order.FORMAT_FIRST : first == 'M' ? Order.FORMAT_SECOND : Order.FORMAT_THIRD;
    }

    public int getValue() {
        int index = 0;
        // The search always ends, because firstField gives d, M or y and PATTERNS starts entries
        // with these at indexes 0, 2 and 4. MM/dd/yy gives 2.
        while (PATTERNS[index].charAt(0) != firstField())
            index++;
        return index;
    }

    public String getDateSeparator() {
        String separators = pattern.replaceAll("[A-Za-z]", "");
        // dd.MM.yy leaves two dots and gives a dot. A pattern without a separator gives a slash.
        return separators.isEmpty() ? "/" : separators.substring(0, 1);
    }
}
