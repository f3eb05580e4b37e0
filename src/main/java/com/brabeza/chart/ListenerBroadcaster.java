/*
 * Keeps a single shared list of SelectionCallback listeners and notifies them when selection
 * starts, stops, picks an item or loads records. A static notifyDepth decides the fan-out: at 0
 * every listener is called, otherwise each loop stops after the first. fireProgress raises the
 * depth when SPVFrame.toggled is set, and fireItemsChanged flips that flag once the depth is
 * non-zero.
 */
package com.brabeza.chart;

import java.util.List;
import java.util.Vector;

public class ListenerBroadcaster {
    private static final ListenerBroadcaster instance = new ListenerBroadcaster();

    private Vector<SelectionCallback> listeners = new Vector<SelectionCallback>();
    private static final int INITIAL_VALUE = 0;
    /**
     * Read by every fire method; once fireProgress raises it, nothing here lowers it again.
     */
    public static int notifyDepth = INITIAL_VALUE;

    private ListenerBroadcaster() {
        super();
    }

    public static final ListenerBroadcaster getInstance() {
        return instance;
    }

    public void addListener(SelectionCallback callback) {
        listeners.add(callback);
    }

    public void fireStarted() {
        int staticNotifyDepth = ListenerBroadcaster.notifyDepth;
        // The depth is read once before the loop, so callbacks that change notifyDepth do not
        // alter this round.
        for (SelectionCallback callback : listeners) {
            callback.onStart();
            if (staticNotifyDepth != INITIAL_VALUE) {
                break;
            }
        }
    }

    public void fireFinished() {
        int staticNotifyDepth = ListenerBroadcaster.notifyDepth;
        for (SelectionCallback callback : listeners) {
            callback.onStop();
            if (staticNotifyDepth != INITIAL_VALUE) {
                break;
            }
        }
    }

    public void fireProgress(final com.brabeza.Item item, final List<com.brabeza.Item> items) {
        int staticNotifyDepth = ListenerBroadcaster.notifyDepth;
        for (SelectionCallback callback : listeners) {
            callback.onItemSelected(item, items);
            if (staticNotifyDepth != INITIAL_VALUE) {
                break;
            }
        }
        // Example: with depth 0 and toggled true, every listener gets the item and depth becomes
        // 1, so later fires reach only the first listener.
        if (SPVFrame.toggled) {
            staticNotifyDepth++;
            ListenerBroadcaster.notifyDepth = staticNotifyDepth;
        }
    }

    public void fireItemsChanged(final List<com.brabeza.Record> records) {
        int staticNotifyDepth = ListenerBroadcaster.notifyDepth;
        for (SelectionCallback callback : listeners) {
            callback.onItemsLoaded(records);
            if (staticNotifyDepth != INITIAL_VALUE) {
                // Flips toggled at most once per call, and only when the depth is non-zero and at
                // least one listener exists.
                SPVFrame.toggled = !SPVFrame.toggled;
                break;
            }
        }
    }

}
