/*
 * Runs a background task's work on a pool thread: it marks the task STARTED before any work, then
 * returns what doInBackground yields and lets any exception pass on to the future.
 */
package com.brabeza.chart;

import java.util.concurrent.Callable;

/**
 * The work of a background task: marks it started, then runs its doInBackground.
 */
public class TaskCallable<T> implements Callable<T> {
    private final BackgroundTask<T, ?> worker;

    public TaskCallable(BackgroundTask<T, ?> worker) {
        this.worker = worker;
    }

    public T call() throws Exception {
        BackgroundTask.setStateOf(worker, TaskState.STARTED);
        return worker.doInBackground();
    }
}
