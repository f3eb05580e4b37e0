/*
 * Turns a resource group into equality criteria on the resource column.
 */
package com.brabeza;

import java.util.Collections;
import java.util.LinkedList;

/**
 * The criteria of a resource group: the items of any resource of the group.
 */
public class PrefixedCriteriaParser {
    public static LinkedList<Criterion> parse(String group, Settings settings) {
        LinkedList<Criterion> criteria = new LinkedList<Criterion>();
        // An unknown group gives an empty list, which accepts every item.
        for (String resource : settings.groups.getOrDefault(group, Collections.<String>emptyList()))
            criteria.add(new Criterion(6, Operator.EQUALS, resource, null, false));
        return criteria;
    }
}
