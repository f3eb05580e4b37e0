/*
 * Holds a project's items and settings, serves them as a table through DataSource, and reads and
 * writes the tab-separated project file. read clears all state and rebuilds it line by line; save
 * writes items first, then groups, notes, exclusions and the restricted flag. Settings shares the
 * items list, so its resources always follow the current items. Note text is escaped on save and
 * unescaped on read so tabs and line breaks survive the tab-and-line format.
 */
package com.brabeza;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.brabeza.chart.DataSource;
import com.brabeza.chart.FilterState;
import com.brabeza.chart.Log;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The document: a project's items with their annotations, its settings and its filter state.
 * A project file is UTF-8 text, one tab-separated line each:
 * {@code item} name, status, start, finish, type, level, resource (dates yyyy-MM-dd);
 * {@code group} name, resource...; {@code note} item row, type, text; {@code exclude} id;
 * {@code restricted}.
 */
public class Project implements DataSource {
    /**
     * Shared by all projects; each new Project takes the next number, starting at 1.
     */
    private static int lastId = 0;

    private final int id = ++lastId;
    private final List<Item> items = new ArrayList<Item>();
    /**
     * Settings gets this same list, not a copy.
     */
    private final Settings settings = new Settings(items);
    private FilterState filterState = null;

    public int getId() {
        return id;
    }

    public List<Item> getItems() {
        return items;
    }

    public Settings getSettings() {
        return settings;
    }

    public FilterState getFilterState() {
        return filterState;
    }

    public void setFilterState(FilterState filterState) {
        this.filterState = filterState;
    }

    public int getRowCount() {
        return items.size();
    }

    public Object getValueAt(int row, int column) {
        return items.get(row).getValue(column);
    }

    /** The highest level of the items. */
    public int getLevelCount() {
        int levels = 0;
        for (Item item : items)
            levels = Math.max(levels, (Integer) item.getValue(5));
        return levels;
    }

    /** Replaces this project's items and settings with those of the lines of a project file. */
    public void read(List<String> lines) throws ParseException {
        // Everything is cleared first, so nothing from an earlier file remains.
        items.clear();
        settings.groups.clear();
        settings.excludedIds.clear();
        settings.restricted = false;
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        for (String line : lines) {
            // Limit -1 keeps trailing empty fields, so a blank resource still gives fields[7] as
            // an empty string.
            String[] fields = line.split("\t", -1);
            switch (fields[0]) {
                case "item":
                    // The id is the row at read time; save writes it as a note's row.
                    items.add(new Item(items.size(), new Object[]{fields[1], Integer.valueOf(fields[2]),
                            dates.parse(fields[3]), dates.parse(fields[4]), Integer.valueOf(fields[5]),
                            Integer.valueOf(fields[6]), fields[7]}));
                    break;
                case "group":
                    // A group line with only a name gives an empty list. The list is a view over
                    // this line's fields array.
                    settings.groups.put(fields[1], Arrays.asList(fields).subList(2, fields.length));
                    break;
                case "note":
                    // Notes point to items by row, so their item lines must come earlier. save
                    // writes all items before any note.
                    int row = Integer.parseInt(fields[1]);
                    // The Annotation gets the row plus one, the type, and the unescaped text.
                    items.get(row).setAnnotation(new Annotation(row + 1, fields[2], unescape(fields[3])));
                    break;
                case "exclude":
                    settings.excludedIds.add(Integer.valueOf(fields[1]));
                    break;
                case "restricted":
                    settings.restricted = true;
                    break;
                // Unknown line kinds are skipped.
                default:
                    break;
            }
        }
    }

    /** Writes the project to a project file. */
    public void save(String path) throws LicenseException {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        List<String> lines = new ArrayList<String>();
        for (Item item : items) {
            StringBuilder line = new StringBuilder("item");
            for (int column = 0; column < 7; column++) {
                Object value = item.getValue(column);
                // Dates keep only the day, so a time of day is lost and reads back as the start of
                // that day.
                line.append('\t').append(value instanceof Date ? dates.format((Date) value) : value);
            }
            lines.add(line.toString());
        }
        for (Map.Entry<String, List<String>> group : settings.groups.entrySet())
            lines.add("group\t" + group.getKey() + (group.getValue().isEmpty() ? "" : "\t" + String.join("\t", group.getValue())));
        for (Item item : items) {
            Annotation note = item.getAnnotation();
            if (note != null)
                lines.add("note\t" + item.getId() + "\t" + note.getType() + "\t" + escape(note.getText()));
        }
        for (Integer excluded : settings.excludedIds)
            lines.add("exclude\t" + excluded);
        if (settings.restricted)
            lines.add("restricted");
        // A write failure is only logged; the caller gets no exception.
        try {
            Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.error(e.toString());
        }
    }

    // a note's text may hold tabs and line breaks; the file keeps them as \t and \n
    private static String escape(String text) {
        // Backslashes are doubled first, so the backslashes added for tabs and line breaks are not
        // doubled again. a, tab, b becomes a, backslash, t, b.
        return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
    }

    private static String unescape(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A backslash then t or n gives a tab or line break. Before any other character, such
            // as a second backslash, it gives that character. A lone final backslash stays.
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                c = c == 't' ? '\t' : c == 'n' ? '\n' : c;
            }
            result.append(c);
        }
        return result.toString();
    }
}
