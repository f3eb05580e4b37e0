/*
 * Callbacks for a selection run: start, stop, one chosen item, and loaded records.
 */
package com.brabeza.chart;

import java.util.List;

import com.brabeza.Item;
import com.brabeza.Record;

public interface SelectionCallback
{
    void onStart();
    void onStop();

    void onItemSelected( Item selected, List<Item> items );
    void onItemsLoaded( List<Record> records );
}
