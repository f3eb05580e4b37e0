/*
 * Starts the GUI on the sample and checks what its resource and level combos, document and title
 * show. It then runs a BackgroundTask through its states and threads and sends events through
 * ListenerBroadcaster to two listeners.
 */
package com.brabeza.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.brabeza.Item;
import com.brabeza.Record;

class StartTest {
    /**
     * Copies the combo's items into a new list in index order, so a whole combo is compared with
     * one assertEquals; an empty combo gives an empty list.
     */
    private static List<Object> entries(JComboBox combo) {
        List<Object> entries = new ArrayList<Object>();
        for (int i = 0; i < combo.getItemCount(); i++)
            entries.add(combo.getItemAt(i));
        return entries;
    }

    @Test
    void startOnTheSampleListsItsResourcesAndLevels() throws Exception {
        SPVFrame frame = Gui.start();
        // Strings are compared exactly: the first entry is blank and the last keeps its leading
        // space.
        assertEquals(Arrays.asList("", "Alice", "Bob", "Carol", " Engineering"), Gui.edt(() -> entries(frame.toolBar.getResourceCombo())));
        // Two blank entries come before the levels 1 to 3.
        assertEquals(Arrays.asList("", "", "1", "2", "3"), Gui.edt(() -> entries(frame.toolBar.getLevelCombo())));
        assertEquals(12, SPVFrame.getDocument().getRowCount());
        assertEquals("sample.spv", Gui.edt(frame::getTitle));
    }

    @Test
    void backgroundTaskRunsOffTheEventThreadThenFinishesOnIt() throws Exception {
        // The listener may add from a thread other than the test's, so the list is synchronized
        // and polled with Gui.waitUntil rather than read at once.
        List<Object> states = Collections.synchronizedList(new ArrayList<Object>());
        // Slot 0 records whether doInBackground ran on the event thread and slot 1 whether done
        // did; an array is used because the anonymous class can only capture effectively final
        // locals.
        boolean[] threads = new boolean[2];
        BackgroundTask<String, Void> task = new BackgroundTask<String, Void>() {
            protected String doInBackground() {
                threads[0] = SwingUtilities.isEventDispatchThread();
                return "result";
            }

            protected void done() {
                threads[1] = SwingUtilities.isEventDispatchThread();
            }
        };
        task.getChangeSupport().addPropertyChangeListener(e -> states.add(e.getNewValue()));
        assertEquals(TaskState.PENDING, task.getState());
        task.execute();
        // get waits for doInBackground's value, but done and the state events may still be
        // pending, hence the wait on the next line.
        assertEquals("result", task.get());
        Gui.waitUntil(() -> states.size() == 2);
        // Exactly two changes are reported, STARTED then DONE; the initial PENDING is no change
        // and sends no event.
        assertEquals(Arrays.asList(TaskState.STARTED, TaskState.DONE), states);
        assertFalse(threads[0]);
        assertTrue(threads[1]);

        BackgroundTask<String, Void> cancelled = new BackgroundTask<String, Void>() {
            protected String doInBackground() {
                return "never";
            }
        };
        // A task that was never executed can still be cancelled, and it then counts as both
        // cancelled and done.
        assertTrue(cancelled.cancel(true));
        assertTrue(cancelled.isCancelled());
        assertTrue(cancelled.isDone());
    }

    @Test
    void broadcasterReachesEveryListener() throws Exception {
        List<String> calls = new ArrayList<String>();
        // Each callback appends a string, with the size of its list, so the order of calls across
        // both recorders is checked as one list.
        class Recorder implements SelectionCallback {
            public void onStart() { calls.add("start"); }
            public void onStop() { calls.add("stop"); }
            public void onItemSelected(Item selected, List<Item> items) { calls.add("selected " + items.size()); }
            public void onItemsLoaded(List<Record> records) { calls.add("loaded " + records.size()); }
        }
        ListenerBroadcaster broadcaster = ListenerBroadcaster.getInstance();
        broadcaster.addListener(new Recorder());
        broadcaster.addListener(new Recorder());
        Item item = new Item(0, new Object[7]);
        Gui.run(() -> {
            broadcaster.fireStarted();
            broadcaster.fireItemsChanged(Arrays.asList(new Record("Alice")));
            broadcaster.fireProgress(item, Arrays.asList(item));
            broadcaster.fireFinished();
        });
        // Each event reaches both listeners, in the order they were added, before the next event
        // fires. fireStarted maps to onStart, fireItemsChanged to onItemsLoaded, fireProgress to
        // onItemSelected and fireFinished to onStop.
        assertEquals(Arrays.asList("start", "start", "loaded 1", "loaded 1", "selected 1", "selected 1", "stop", "stop"), calls);
    }
}
