/*
 * Holds per-project groups, exclusions and the restricted flag, which Project.read fills and save
 * writes. Resources are derived from the items list shared with Project. Locale date details come
 * from the default locale on each call. toFilterString turns criteria into the line format that
 * CriteriaParser reads.
 */
package com.brabeza;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The settings of a project: its resources and resource groups, the item ids it excludes, whether
 * it is restricted, and the locale's date conventions.
 */
public class Settings {
    public static boolean enabled;
    private static String fontName = null;

    private final List<Item> items;
    /**
     * A LinkedHashMap, so groups keep the order read and save in that order.
     */
    final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
    final ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    boolean restricted = false;

    Settings(List<Item> items) {
        this.items = items;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    /** One record per distinct resource, in the order of the items. */
    public LinkedList<Record> getRecords() {
        LinkedList<Record> records = new LinkedList<Record>();
        Set<Object> seen = new HashSet<Object>();
        for (Item item : items) {
            // Set.add is false for a repeat, so only the first item of each resource makes a
            // record.
            if (seen.add(item.getValue(6)))
                records.add(new Record((String) item.getValue(6)));
        }
        return records;
    }

    public Set<String> getResourceGroups() {
        // A live view of the map's keys, not a copy.
        return groups.keySet();
    }

    public int getFirstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    public DateFormatInfo getDateFormatInfo() {
        // The default locale's short date pattern as SimpleDateFormat text.
        return new DateFormatInfo(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern());
    }

    public ArrayList<Integer> getExcludedIds() {
        // A copy, so callers' changes do not reach the settings.
        return new ArrayList<Integer>(excludedIds);
    }

    public boolean isRestricted() {
        return restricted;
    }

    /** The criteria as one string, a line each; {@link CriteriaParser#parse} reads it back. */
    public String toFilterString(List<Criterion> criteria) {
        StringBuilder filter = new StringBuilder();
        for (Criterion criterion : criteria)
            filter.append(filter.length() == 0 ? "" : "\n").append(criterion);
        return filter.toString();
    }
}
