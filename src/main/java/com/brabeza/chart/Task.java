package com.brabeza.chart;

import java.util.concurrent.RunnableFuture;

/**
 * A task that runs once and then holds its result.
 */
public interface Task<T> extends RunnableFuture<T> {
}
