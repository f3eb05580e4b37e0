package com.brabeza.chart;

/**
 * Something that PropertyStore keeps for a setting; no member of it is called.
 */
public interface Handler {
}
