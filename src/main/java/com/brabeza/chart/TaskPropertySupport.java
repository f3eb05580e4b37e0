/*
 * Fires a task's property changes so that listeners are reached from the event thread. On that
 * thread the event fires at once; on any other thread a deferred call is added to the task's
 * publish queue.
 */
package com.brabeza.chart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

/**
 * Property changes of a background task, fired to its listeners on the event thread.
 */
public class TaskPropertySupport extends PropertyChangeSupport {
    private final BackgroundTask<?, ?> worker;

    public TaskPropertySupport(BackgroundTask<?, ?> worker, Object source) {
        super(source);
        this.worker = worker;
    }

    @Override
    public void firePropertyChange(final PropertyChangeEvent event) {
        if (SwingUtilities.isEventDispatchThread())
            super.firePropertyChange(event);
        else
            BackgroundTask.getPublishQueueOf(worker).add(() -> super.firePropertyChange(event));
    }
}
