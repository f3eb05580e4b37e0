/*
 * Exercises document-level actions through their dialogs: selecting items by a listed or typed
 * name, annotating the first selected item, and saving through a file chooser. It also checks that
 * a project's lines read back and save unchanged. The helpers start each modal action with
 * Gui.later, work the dialog on the event thread, and then wait for the action to return.
 */
package com.brabeza.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Item;
import com.brabeza.Project;
import com.brabeza.Record;

class DocumentTest {
    /**
     * Holds the ids that the registered selection callback last reported, in the order the items
     * came.
     */
    private final List<Integer> selected = new ArrayList<Integer>();

    /** Chooses an entry of the selection dialog (with the blank one, 1, the typed text) and presses OK, or with no text closes it by its close box; returns its entries. */
    private static List<Object> select(SPVFrame frame, int entry, String typed) throws Exception {
        // frame.select blocks in its modal dialog, so it must not run through Gui.edt, which would
        // wait for it.
        AtomicBoolean done = Gui.later(frame::select);
        SelectionDialog dialog = Gui.dialog(SelectionDialog.class);
        List<Object> entries = Gui.edt(() -> {
            JComboBox choice = Gui.all(dialog, JComboBox.class).get(0);
            List<Object> all = new ArrayList<Object>();
            for (int i = 0; i < choice.getItemCount(); i++)
                all.add(choice.getItemAt(i));
            // Entry 0 and entry 1 are both blank; the test below expects a blank entry with blank
            // text to act as a cancel.
            choice.setSelectedIndex(entry);
            if (typed == null)
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            else {
                Gui.all(dialog, JTextField.class).get(0).setText(typed);
                dialog.getRootPane().getDefaultButton().doClick();
            }
            return all;
        });
        // The dialog's own listeners act before frame.select returns, so once done is set the
        // callback has already run.
        Gui.waitUntil(done::get);
        return entries;
    }

    @Test
    void selectsTheItemsOfAListedOrTypedName() throws Exception {
        SPVFrame frame = Gui.start();
        // The listener is never removed and stays registered with the singleton broadcaster after
        // this test.
        ListenerBroadcaster.getInstance().addListener(new SelectionCallback() {
            public void onStart() { }
            public void onStop() { }
            public void onItemsLoaded(List<Record> records) { }
            public void onItemSelected(Item item, List<Item> items) {
                selected.clear();
                for (Item each : items)
                    selected.add(each.getId());
            }
        });
        // Entry 2, "Design review", matches two items, ids 0 and 6.
        List<Object> entries = select(frame, 2, "");
        assertEquals(Arrays.asList("", "", "Design review", "Prototype", "Test plan", "Supplier call", "Build", "Test run",
                "Release notes", "Fixes", "Training", "Release", "Retrospective"), entries);
        assertEquals(Arrays.asList(0, 6), selected, "both design reviews");
        // A typed single space counts as no text; selected keeps its earlier ids, so no selection
        // event fired.
        select(frame, 1, " ");
        assertEquals(Arrays.asList(0, 6), selected, "nothing chosen or typed is a cancel");
        // Typed text picks the item named "Release", id 10.
        select(frame, 1, "Release");
        assertEquals(Arrays.asList(10), selected);
        selected.clear();
        // Clearing selected first shows that the close box fires no selection at all.
        select(frame, 1, null);
        assertTrue(selected.isEmpty(), "the close box is a cancel");
    }

    /** Opens the annotation dialog for the selection, sets its text unless null, and presses OK (0), delete (1) or cancel (2), or closes it by its close box (3); returns the text it showed. */
    private static String annotate(SPVFrame frame, String text, int button, boolean[] deletable) throws Exception {
        // The index-to-button mapping in the comment above relies on the order of the row that
        // holds the default button.
        AtomicBoolean done = Gui.later(frame::annotate);
        AnnotationDialog dialog = Gui.dialog(AnnotationDialog.class);
        String shown = Gui.edt(() -> {
            JTextArea area = Gui.all(dialog, JTextArea.class).get(0);
            String before = area.getText();
            // The state of the delete button is read before any change, so it tells whether an
            // annotation already existed.
            deletable[0] = Gui.buttons(dialog).get(1).isEnabled();
            if (text != null)
                area.setText(text);
            if (button == 3)
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            else
                Gui.buttons(dialog).get(button).doClick();
            // Returning the text shown before any edit shows what annotation the dialog loaded.
            return before;
        });
        Gui.waitUntil(done::get);
        return shown;
    }

    @Test
    void annotatesTheFirstSelectedItem() throws Exception {
        SPVFrame frame = Gui.start();
        // Both design reviews are selected; only the first, item 0, receives the annotation.
        select(frame, 2, "");
        Item review = SPVFrame.getDocument().getItems().get(0);
        boolean[] deletable = new boolean[1];
        // With no annotation yet, the text starts empty and delete is disabled.
        assertEquals("", annotate(frame, "Check the drawings", 0, deletable));
        assertFalse(deletable[0]);
        assertEquals("Check the drawings", review.getAnnotation().getText());
        // The second opening shows the stored text, and delete is now enabled.
        assertEquals("Check the drawings", annotate(frame, "Checked", 0, deletable));
        assertTrue(deletable[0]);
        assertEquals("Checked", review.getAnnotation().getText());
        // The close box (3) and cancel (2) each leave the stored text as it was.
        for (int button : new int[]{3, 2}) {
            annotate(frame, "Not this", button, deletable);
            assertEquals("Checked", review.getAnnotation().getText());
        }
        // Delete with no edit removes the annotation, so getAnnotation returns null.
        annotate(frame, null, 1, deletable);
        assertNull(review.getAnnotation());
    }

    @Test
    void savesWithTheExtensionInTheLastDirectoryAndReadsBackTheSame(@TempDir Path folder) throws Exception {
        Gui.start();
        for (int round = 0; round < 2; round++) {
            // The save runs through later() because the chooser is modal and blocks until it is
            // approved.
            AtomicBoolean done = Gui.later(AppSupport::saveWithChooser);
            JFileChooser chooser = Gui.all(Gui.dialog(JDialog.class), JFileChooser.class).get(0);
            // In round 1 the chooser must open in the folder chosen in round 0, compared as
            // canonical paths to ignore links and relative forms.
            if (round == 1)
                assertEquals(folder.toFile().getCanonicalFile(), Gui.edt(chooser::getCurrentDirectory).getCanonicalFile());
            Gui.run(() -> {
                // The file is named without an extension; the assertion below expects copy.spv, so
                // saving adds it.
                chooser.setSelectedFile(new File(folder.toFile(), "copy"));
                chooser.approveSelection();
            });
            Gui.waitUntil(done::get);
        }
        // Saving the sample, with no changes, writes the same lines the sample file holds.
        assertEquals(Files.readAllLines(Paths.get("examples/sample.spv")), Files.readAllLines(folder.resolve("copy.spv")));

        List<String> lines = Arrays.asList("item\tA\t2\t2026-01-01\t2026-01-02\t3\t1\tX", "group\tG\tX",
                "note\t0\t\tline one\\nline\\ttwo \\\\", "exclude\t0", "restricted");
        Project project = new Project();
        project.read(lines);
        // Reading unescapes them into a real newline, a tab and a single backslash.
        assertEquals("line one\nline\ttwo \\", project.getItems().get(0).getAnnotation().getText());
        project.save(folder.resolve("other.spv").toString());
        // Saving escapes them again, so the written file matches the input lines exactly.
        assertEquals(lines, Files.readAllLines(folder.resolve("other.spv")));
    }
}
