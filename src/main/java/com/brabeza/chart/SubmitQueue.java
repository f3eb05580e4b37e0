/*
 * Collects runnables and runs each batch in order when the queue itself runs; submit hands the
 * queue to the executor or to SwingUtilities.invokeLater, so the queue object is what gets
 * scheduled.
 */
package com.brabeza.chart;

import java.util.List;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

/**
 * Runs the runnables added to it, in order, on the given executor, or on the event thread when
 * none is given.
 */
public class SubmitQueue extends Accumulator<Runnable> {
    private final Executor executor;

    public SubmitQueue(Executor executor) {
        this.executor = executor;
    }

    protected void run(List<Runnable> runnables) {
        // The whole batch runs on one thread, and if one runnable throws, the rest of the batch is
        // not run.
        for (Runnable runnable : runnables)
            runnable.run();
    }

    protected void submit() {
        if (executor != null)
            executor.execute(this);
        else
            SwingUtilities.invokeLater(this);
    }
}
