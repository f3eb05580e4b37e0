/*
 * Pairs a name with a list of filter strings, one per tool bar field, and tells whether those
 * strings filter anything by parsing them into criteria.
 */
package com.brabeza.chart;

import java.util.ArrayList;

import com.brabeza.CriteriaParser;
import com.brabeza.Criterion;
import com.brabeza.Operator;

/**
 * A named set of filter selections, a filter string for each field of the tool bar.
 */
public class FilterState {
    private String name;
    private ArrayList<String> selections;

    public FilterState(String name, ArrayList<String> selections) {
        this.name = name;
        // Copying here and in setSelections keeps later edits to the caller's list from reaching
        // the state.
        this.selections = new ArrayList<String>(selections);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getSelections() {
        // Returns the held list itself, so edits through it change this state.
        return selections;
    }

    public void setSelections(ArrayList<String> selections) {
        this.selections = new ArrayList<String>(selections);
    }

    public String getDescription() {
        return name + " " + selections;
    }

    /** Whether the state filters nothing. */
    public boolean isDefault() {
        // Strings are parsed anew on every call, and the first criterion other than IS_ANY_VALUE
        // ends the scan with false.
        for (String selection : selections)
            for (Criterion criterion : CriteriaParser.parse(selection))
                if (criterion.getOperator() != Operator.IS_ANY_VALUE)
                    return false;
        // An empty list, or strings that parse to no criteria, count as default.
        return true;
    }
}
