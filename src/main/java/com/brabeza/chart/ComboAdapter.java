/*
 * Holds the filter tool bar given to its constructor in a package-visible final field, and does
 * nothing more.
 */
package com.brabeza.chart;

/**
 * Made by the filter tool bar for itself; no member of it is called.
 */
public class ComboAdapter {
    final FilterToolBar bar;

    public ComboAdapter(FilterToolBar bar) {
        this.bar = bar;
    }
}
