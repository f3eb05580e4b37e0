/*
 * Wraps a task's callable in a FutureTask. FutureTask calls done() exactly once, whether the work
 * returned, threw or was cancelled, and each of these ends hands the task to
 * BackgroundTask.dispatchOf.
 */
package com.brabeza.chart;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The future of a background task; once it is done, however it ended, the task's done() is
 * dispatched to the event thread.
 */
public class TaskFuture<T> extends FutureTask<T> {
    private final BackgroundTask<T, ?> worker;

    public TaskFuture(BackgroundTask<T, ?> worker, Callable<T> callable) {
        super(callable);
        this.worker = worker;
    }

    @Override
    protected void done() {
        BackgroundTask.dispatchOf(worker);
    }
}
