package com.brabeza.chart;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads that run background tasks.
 */
public class TaskThreadPool extends ThreadPoolExecutor {
    public TaskThreadPool(int coreSize, int maximumSize, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, ThreadFactory factory) {
        super(coreSize, maximumSize, keepAlive, unit, queue, factory);
    }
}
