/*
 * Selects the current document's items that pass AppSupport.isIdAllowed and every tool bar filter.
 * It counts them per day of a month of the shown year and sizes the grid for the largest count.
 * getItems runs again on each call, so counts follow the current document and filters.
 */
package com.brabeza.chart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.brabeza.CriteriaParser;
import com.brabeza.Criterion;
import com.brabeza.DateRangeCriteria;
import com.brabeza.Item;

/**
 * The chart's model: the items of the current project that are allowed and pass the tool bar's
 * filters, counted for each day of the shown month.
 */
public class ChartModel implements ViewModel {
    public static int flowMode;

    private final ChartSeries series = new ChartSeries();
    private final List<LinkedList<Criterion>> filters = new ArrayList<LinkedList<Criterion>>();

    public ChartSeries getSeries() {
        return series;
    }

    /** Filters by the criteria of the given filter strings, one for each field of the tool bar. */
    public void setFilters(List<String> selections) {
        // The filters are replaced, not added to. An empty selection string parses to an empty
        // list, which passes every item.
        filters.clear();
        for (String selection : selections)
            filters.add(CriteriaParser.parse(selection));
    }

    List<Item> getItems() {
        List<Item> items = new ArrayList<Item>();
        for (Item item : SPVFrame.getDocument().getItems()) {
            boolean passes = AppSupport.isIdAllowed(item.getId());
            for (LinkedList<Criterion> filter : filters)
                passes = passes && Criterion.acceptsAll(filter, item);
            if (passes)
                items.add(item);
        }
        return items;
    }

    public int getItemCount() {
        return getItems().size();
    }

    public int getMonth() {
        // Calendar.MONTH counts from 0 for January.
        return series.first.get(Calendar.MONTH);
    }

    /** For each day of the given month of the shown year, the number of items active on it; days without any are left out. */
    public HashMap<Date, Integer> getDateCounts(int month) {
        HashMap<Date, Integer> counts = new HashMap<Date, Integer>();
        List<Item> items = getItems();
        // Cloned so moving through days leaves the shown month unchanged.
        GregorianCalendar day = (GregorianCalendar) series.first.clone();
        day.set(Calendar.MONTH, month);
        // The length of the chosen month, from 28 to 31.
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            // Both ends are the same instant, so an item counts for a day when its start is at
            // most that moment and its finish is at least it. The time of day comes from
            // series.first.
            LinkedList<Criterion> active = DateRangeCriteria.create(day.getTime(), day.getTime());
            int count = 0;
            for (Item item : items)
                if (Criterion.acceptsAll(active, item))
                    count++;
            // Days with no items get no key, so a missing key means zero.
            if (count > 0)
                counts.put(day.getTime(), count);
        }
        return counts;
    }

    public int getMaxCount(Map<Date, Integer> counts) {
        int max = 0;
        // An empty map gives 0.
        for (int count : counts.values())
            max = Math.max(max, count);
        return max;
    }

    /** The value of one grid step: 20 up to 100, so that five steps reach the 100 line; larger above, so that five steps or fewer reach the max. */
    public int getUnit(int max) {
        // For max 250, ceil(2.5) is 3, so the unit is 60 and five steps reach 300. For max 100 or
        // less, including 0, the unit is 20.
        return max <= 100 ? 20 : (int) Math.ceil(max / 100.0) * 20;
    }
}
