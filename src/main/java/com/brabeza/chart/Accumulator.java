/*
 * Batches added items and hands them to run(List) in one call. The add that finds no batch waiting
 * starts one and calls submit. The no-argument run swaps the batch out under the same lock.
 */
package com.brabeza.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects items and hands all that came in since the last time on in one go: the first item
 * added submits a run, and the run takes every item added until then.
 */
public abstract class Accumulator<T> implements Runnable {
    private List<T> pending = null;

    /** Hands the collected items on. */
    protected abstract void run(List<T> items);

    /** Arranges for {@link #run()} to be called. */
    protected abstract void submit();

    @SafeVarargs
    public final void add(T... items) {
        boolean first;
        synchronized (this) {
            // Null means no run is waiting. Only the add that finds it null submits, so several
            // adds before a run submit once.
            first = pending == null;
            if (first)
                pending = new ArrayList<T>();
            Collections.addAll(pending, items);
        }
        if (first)
            submit();
    }

    public final void run() {
        List<T> items;
        synchronized (this) {
            // Taken and reset under the lock, so an add after this starts a new batch and submits
            // again.
            items = pending;
            pending = null;
        }
        run(items);
    }
}
