/*
 * Runs a background computation as a RunnableFuture by delegating run, cancel, isDone and get to
 * an inner FutureTask built around a TaskCallable bound to this task. execute hands the task to a
 * thread pool kept once per AppContext, and every task in the same AppContext shares one publish
 * queue, also stored in that context. State changes go through setState, which reports them to
 * listeners via PropertyChangeSupport, and dispatch either runs a DispatchRunnable directly or
 * puts it on the publish queue. Helper classes reach the private setState, dispatch and queue
 * through the static accessors at the end.
 */
package com.brabeza.chart;

import java.beans.PropertyChangeSupport;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import sun.awt.AppContext;

import com.brabeza.Settings;

public abstract class BackgroundTask<T, V>
        implements RunnableFuture<T>
{
    /**
     * Key under which the shared publish queue is stored in the AppContext, and the lock guarding
     * its creation; being a fresh StringBuilder it matches only itself, since StringBuilder keeps
     * Object identity equality.
     */
    private static final Object CONTEXT_KEY;

    private static final String[] strings;

    private final FutureTask<T> future;

    private final PropertyChangeSupport changeSupport;

    /**
     * Written by setState and read by getState from any thread, hence volatile; getState reports
     * DONE instead of it once the future completes.
     */
    private volatile TaskState state;

    private Accumulator<V> resultHolder;

    private Accumulator<Integer> progressHolder;

    private final Accumulator<Runnable> publishQueue;

    // Decodes the state property name and the seed of the context key.
    static
    {
        // Each character is XORed with a key chosen by its position modulo 5 (70, 60, 93, 27, 15)
        // and the result is interned; entry 0 becomes the property name fired by setState and
        // entry 1 seeds CONTEXT_KEY.
        final String[] encoded = {"", ""};
        final String[] decoded = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                final int key;
                switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 15;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        CONTEXT_KEY = new StringBuilder(strings[1]);
    }

    public BackgroundTask()
    {
        super();
        // Fetched first; every task created in the same AppContext receives the same queue
        // instance.
        publishQueue = createPublishQueue();
        final TaskCallable callable = new TaskCallable(this);
        // The future wraps a callable bound to this task, and run, cancel, isDone and both get
        // methods all delegate to it.
        future = new TaskFuture(this, callable);
        state = TaskState.PENDING;
        changeSupport = new TaskPropertySupport(this, this);
        resultHolder = null;
        progressHolder = null;
    }

    protected abstract T doInBackground()
                throws Exception;

    public final void run()
    {
        // Runs the wrapped future on the calling thread; FutureTask runs its callable at most
        // once, so later calls have no effect once it has started or finished.
        future.run();
    }


    protected void done()
    {
    }

    public final void execute()
    {
        // Hands this task to the per-AppContext pool, where a worker thread calls run.
        getExecutor().execute(this);
    }


    public final boolean cancel(final boolean mayInterruptIfRunning)
    {
        return future.cancel(mayInterruptIfRunning);
    }


    public final boolean isCancelled()
    {
        return future.isCancelled();
    }


    public final boolean isDone()
    {
        return future.isDone();
    }


    public final T get()
                throws InterruptedException, ExecutionException
    {
        return future.get();
    }


    public final T get(
                final long timeout,
                final TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException
    {
        return future.get(timeout, unit);
    }


    public final void firePropertyChange(
                final String propertyName,
                final Object oldValue,
                final Object newValue)
    {
        getChangeSupport().firePropertyChange(
                    propertyName, oldValue, newValue);
    }


    public final PropertyChangeSupport getChangeSupport()
    {
        return changeSupport;
    }


    public final TaskState getState()
    {
        // Completion of the future, cancellation included, overrides whatever state was last set.
        if (isDone())
            return TaskState.DONE;
        else
            return state;
    }


    private void setState(final TaskState state)
    {
        final TaskState prevState = this.state;
        this.state = state;
        // PropertyChangeSupport fires nothing when old and new values are equal and non-null, so
        // setting the same state twice notifies listeners once.
        firePropertyChange(strings[0], prevState, state);
    }

    private void dispatch()
    {
        final Runnable runnable = new DispatchRunnable(this);
        // On the event dispatch thread the runnable runs at once and is then also queued unless
        // Settings.enabled is false; off that thread it is only queued.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            if (!Settings.enabled)
                return;
        }
        publishQueue.add(new Runnable[]{runnable});
    }


    private static synchronized ExecutorService
    getExecutor()
    {
        // One pool per AppContext, created lazily; the method is synchronized so two first calls
        // cannot build two pools.
        final AppContext appContext = AppContext.getAppContext();
        Object executorObject =
                    appContext.get(BackgroundTask.class);
        if (null == executorObject) {
            final TaskThreadFactory threadFactory = new TaskThreadFactory();
            // With no core threads and an unbounded queue, ThreadPoolExecutor adds threads only
            // when the queue refuses a task, so tasks run one after another on a single worker
            // that exits after one idle second.
            executorObject = new ThreadPoolExecutor(0, 10, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
            appContext.put(BackgroundTask.class, executorObject);
        }
        return (ExecutorService) executorObject;
    }


    private static Accumulator<Runnable>
    createPublishQueue()
    {
        Accumulator<Runnable> publishQueue;
        // Locking on CONTEXT_KEY makes lookup and put atomic, so concurrent constructors in one
        // AppContext all end up with the first queue created.
        synchronized (CONTEXT_KEY) {
            final AppContext appContext = AppContext.getAppContext();
            publishQueue = (Accumulator<Runnable>) appContext.get(CONTEXT_KEY);
            if (null != publishQueue) {
                return publishQueue;

            } else {
                publishQueue = new SubmitQueue(null);
            }
            appContext.put(CONTEXT_KEY, publishQueue);
        }
        return publishQueue;
    }


    // Accessors used by the helper classes of this task.
    static void setStateOf(
                final BackgroundTask<?, ?> worker,
                final TaskState state)
    {
        worker.setState(state);
    }


    static void
    dispatchOf(
                final BackgroundTask<?, ?> worker)
    {
        worker.dispatch();
    }


    static Accumulator<Runnable>
    getPublishQueueOf(
                final BackgroundTask<?, ?> worker)
    {
        return worker.publishQueue;
    }
}
