/*
 * Makes threads that are all named BackgroundTask and marked daemon, so a running task never keeps
 * the JVM from exiting.
 */
package com.brabeza.chart;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the daemon threads that run background tasks.
 */
public class TaskThreadFactory implements ThreadFactory {
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "BackgroundTask");
        thread.setDaemon(true);
        return thread;
    }
}
