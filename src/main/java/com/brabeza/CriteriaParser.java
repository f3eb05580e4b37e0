/*
 * Turns a filter string of tab-separated lines into Criterion objects. Each line gives column,
 * Operator name, value, upper value and the AND flag. A null or empty string gives an empty list,
 * which accepts every item.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Reads back the criteria of a filter string written by {@link Settings#toFilterString}.
 */
public class CriteriaParser {
    public static LinkedList<Criterion> parse(String filter) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        if (filter == null || filter.isEmpty())
            return criteria;
        for (String line : filter.split("\n")) {
            // Limit -1 keeps trailing empty fields, so a line such as 3, AT_MOST, empty, empty,
            // true still has five fields, and both empty values become null.
            String[] fields = line.split("\t", -1);
            criteria.add(new Criterion(Integer.parseInt(fields[0]), Operator.valueOf(fields[1]),
                    fields[2].isEmpty() ? null : fields[2], fields[3].isEmpty() ? null : fields[3],
                    Boolean.parseBoolean(fields[4])));
        }
        return criteria;
    }
}
