/*
 * Lists a task's states; TaskCallable sets STARTED as the work begins.
 */
package com.brabeza.chart;

/**
 * The states of a background task, in order.
 */
public enum TaskState {
    PENDING, STARTED, DONE
}
