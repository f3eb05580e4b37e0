/*
 * Wraps a BackgroundTask so its completion step can be queued as a Runnable.
 */
package com.brabeza.chart;

/**
 * Runs a finished background task's done() and then marks it done.
 */
public class DispatchRunnable implements Runnable {
    private final BackgroundTask<?, ?> worker;

    public DispatchRunnable(BackgroundTask<?, ?> worker) {
        this.worker = worker;
    }

    public void run() {
        worker.done();
        // The state becomes DONE only after done returns; if done throws, this line is never
        // reached.
        BackgroundTask.setStateOf(worker, TaskState.DONE);
    }
}
