/*
 * Every test drives the Swing program through these helpers. start launches the frame once per JVM
 * and waits until it is ready; edt and run execute code on the event thread and pass its result or
 * exception back. later starts an action that will block in a modal dialog, so the test thread can
 * go on to find that dialog and press its buttons, while waitUntil polls for such conditions.
 */
package com.brabeza.chart;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program from a test: starts it on the sample, runs code on the event thread, finds and answers its dialogs. */
final class Gui {
    static SPVFrame start() throws Exception {
        // mainFrame is static, so the program launches only once and later tests reuse the same
        // frame and document.
        if (SPVFrame.mainFrame == null)
            SPVFrame.main(new String[]{"examples/sample.spv"});
        // The frame field may be set before loading ends, so the test also waits for isReady.
        waitUntil(() -> SPVFrame.mainFrame != null && SPVFrame.isReady());
        return edt(() -> SPVFrame.mainFrame);
    }

    static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // invokeAndWait blocks until the call has run; it must not be called from the event thread
        // itself.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        // An exception thrown on the event thread is rethrown here, so the test fails on the test
        // thread where it can see it.
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    static void run(Runnable action) throws Exception {
        edt(() -> { action.run(); return null; });
    }

    /** Starts an action that shows a modal dialog; the flag is set once it has returned. */
    static AtomicBoolean later(Runnable action) {
        AtomicBoolean done = new AtomicBoolean(false);
        // invokeLater returns at once; done turns true only after the action, including any modal
        // dialog it opened, has returned.
        SwingUtilities.invokeLater(() -> { action.run(); done.set(true); });
        return done;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, then asserts once more so that a timeout fails
        // the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    /** The showing dialog of the given type. */
    static <T extends JDialog> T dialog(Class<T> type) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<T>();
        waitUntil(() -> {
            // Scans all windows; if several showing windows match, the last one found is returned.
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing())
                    found.set(type.cast(window));
            return found.get() != null;
        });
        return found.get();
    }

    /** Answers the showing option pane. */
    static void answer(int option) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
        waitUntil(() -> {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    for (JOptionPane found : all((JDialog) window, JOptionPane.class))
                        pane.set(found);
            return pane.get() != null;
        });
        // Setting a value on an option pane ends its modal dialog with that answer.
        run(() -> pane.get().setValue(option));
    }

    /** The buttons of the dialog's button row, the one that holds its default button. */
    static List<JButton> buttons(JDialog dialog) {
        // The default button's parent is taken as the button row, so button indexes follow the
        // order in that panel.
        return all(dialog.getRootPane().getDefaultButton().getParent(), JButton.class);
    }

    /** The components of a type in the container, in the order of its tree. */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth-first and parent before child, so indexes follow the component tree; a match
        // inside a match is also collected.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                found.add(type.cast(component));
            if (component instanceof Container)
                found.addAll(all((Container) component, type));
        }
        return found;
    }
}
