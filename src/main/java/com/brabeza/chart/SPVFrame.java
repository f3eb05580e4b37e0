/*
 * Builds the main window and owns the program's one Project, a static field the whole package
 * reads. Opening a file clears the ready flag, tells listeners a load started and reads the lines
 * through a BackgroundTask; its done step fills the project, applies its settings, announces items
 * and level count, sets ready and refilters the chart. The filter tool bar calls back into
 * refilter, which passes its selections to the chart model and redraws. Menu items open dialogs
 * whose results are read from their static fields once each call returns.
 */
package com.brabeza.chart;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.Item;
import com.brabeza.Project;
import com.brabeza.Settings;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The main window: the filter tool bar above the chart of the current project, and a menu bar
 * that reaches every dialog. A project file named on the command line is read in the background.
 */
public class SPVFrame extends JFrame {
    /**
     * Set by the constructor; the static cursor and saved-state helpers do nothing while it is
     * null.
     */
    public static SPVFrame mainFrame = null;
    public static boolean toggled;
    public static boolean stateFlag;
    public static boolean guardFlag;

    /**
     * One project for the program's life: loading reads into it rather than replacing it, so
     * references taken earlier stay valid.
     */
    private static final Project document = new Project();
    private static boolean ready = false;
    /**
     * Items from the last accepted Select, in document order; it is replaced as a whole, even by
     * an empty list.
     */
    private static List<Item> selection = new ArrayList<Item>();

    final ChartModel model = new ChartModel();
    /**
     * The chart draws from model, so filter and date changes go to model and then the chart is
     * refreshed.
     */
    final ChartPanel chart = new ChartPanel(model);
    final FilterToolBar toolBar;

    /** Reads a project file off the event thread, then hands the project on. */
    class Loader extends BackgroundTask<List<String>, Void> {
        private final String path;

        Loader(String path) {
            this.path = path;
        }

        /**
         * Reads the whole file at once as UTF-8 lines.
         */
        protected List<String> doInBackground() throws IOException {
            return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        }

        protected void done() {
            try {
                // If get or read throws, the catch logs it and the title keeps its old text.
                document.read(get());
                setTitle(AppSupport.baseName(new File(path).getAbsolutePath()));
            } catch (Exception e) {
                Log.error(e.toString());
            }
            // Settings are applied before items are announced and before the level count reaches
            // the tool bar.
            new AppSupport().applySettings(document.getSettings());
            ListenerBroadcaster.getInstance().fireItemsChanged(document.getSettings().getRecords());
            toolBar.setLevelCount(document.getLevelCount());
            ListenerBroadcaster.getInstance().fireFinished();
            // ready turns true only after listeners hear fireFinished, and the chart is then
            // refiltered with the tool bar's current selections.
            ready = true;
            refilter(toolBar);
        }
    }

    SPVFrame() {
        mainFrame = this;
        setIconImage(AppSupport.getIconImage());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // The tool bar passes itself as source, so refilter reads the bar's own selection list.
        toolBar = new FilterToolBar("", (reset, source) -> refilter(source), document);
        chart.initColors();
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(chart), BorderLayout.CENTER);
        JMenuBar menus = new JMenuBar();
        JMenu file = menus.add(new JMenu("File"));
        file.add(item("Save As...", e -> AppSupport.saveWithChooser()));
        JMenu edit = menus.add(new JMenu("Edit"));
        edit.add(item("Select...", e -> select()));
        edit.add(item("Annotate...", e -> annotate()));
        edit.add(item("Settings...", e -> SettingsDialog.showDialog(this)));
        edit.add(item("Name and Password...", e -> SettingsDialog.showDialogAt(this, 3)));
        JMenu view = menus.add(new JMenu("View"));
        view.add(item("Go to Date...", e -> goToDate()));
        setJMenuBar(menus);
        setSize(1000, 420);
    }

    private static JMenuItem item(String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return item;
    }

    void open(String path) {
        // Clearing ready before the task starts keeps isReady false for the whole load.
        ready = false;
        ListenerBroadcaster.getInstance().fireStarted();
        new Loader(path).execute();
    }

    void refilter(Filterable source) {
        // The source's whole selection list goes to the model on every change.
        model.setFilters(source.getSelections());
        showChart();
    }

    void showChart() {
        // Both filter changes and date jumps arrive here, so each sets the layout flag before
        // refreshing.
        chart.setNeedsLayout(true);
        chart.refresh();
    }

    void goToDate() {
        // The prompt starts at the series' start date; only result 1 moves the chart, anything
        // else leaves it as it was.
        DateInputDialog.show(model.getSeries().getStartDate(), "Go to date:");
        if (DateInputDialog.result == 1) {
            model.getSeries().show(DateInputDialog.getDate());
            showChart();
        }
    }

    /** Makes the items of the name chosen in the selection dialog the selection. */
    void select() {
        // Its outcome is read from SelectionDialog's static fields once display returns.
        SelectionDialog.display(document, 0);
        if (SelectionDialog.result != 1)
            return;
        List<Item> items = new ArrayList<Item>();
        // Value 0 of each item is compared with the chosen entry by equals, keeping document
        // order.
        for (Item item : document.getItems())
            if (SelectionDialog.getSelected().equals(item.getValue(0)))
                items.add(item);
        selection = items;
        // Listeners get the first matched item, or null when none matched, together with the whole
        // list.
        ListenerBroadcaster.getInstance().fireProgress(items.isEmpty() ? null : items.get(0), items);
    }

    /** Adds, changes or deletes the annotation of the first selected item. */
    void annotate() {
        // Does nothing until Select has kept at least one item, and only the first item is
        // annotated.
        if (selection.isEmpty())
            return;
        Item item = selection.get(0);
        AnnotationDialog.show(item, item.getAnnotation());
        // Choice 1 stores a new annotation built from the dialog's type and text, choice 3 clears
        // it, and any other value changes no annotation.
        if (AnnotationDialog.choice == 1)
            item.setAnnotation(new Annotation(item.getId() + 1, AnnotationDialog.getSelectedType(), AnnotationDialog.getText()));
        else if (AnnotationDialog.choice == 3)
            item.setAnnotation(null);
        // Every choice other than 2 marks the window unsaved.
        if (AnnotationDialog.choice != 2)
            setSaved(false);
    }

    public static Settings getSettings() {
        return document.getSettings();
    }

    public static Project getDocument() {
        return document;
    }

    public static String getBasePath() {
        // The working directory with a trailing separator, so a file name can be appended
        // directly.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getLookAndFeel() {
        // Returns the platform look-and-feel class name without installing it.
        return UIManager.getSystemLookAndFeelClassName();
    }

    /** Shows the wait cursor until the events queued so far have run. */
    public static void showWaitCursor() {
        beginUpdate();
        SwingUtilities.invokeLater(SPVFrame::endUpdate);
    }

    public static void setSaved(boolean saved) {
        // The property holds the inverse, so setSaved(false) marks the document as modified.
        if (mainFrame != null)
            mainFrame.getRootPane().putClientProperty("Window.documentModified", !saved);
    }

    public static void beginUpdate() {
        if (mainFrame != null)
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endUpdate() {
        if (mainFrame != null)
            mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    /** Whether a project has finished loading. */
    public static boolean isReady() {
        return ready;
    }

    public static void post(FilterCommand command) {
        // Runs at once on the caller's thread against the single document; FilterCommand does
        // nothing when the ids differ.
        command.run(document);
    }

    public static void main(final String[] args) {
        // The frame is created and shown on the event thread.
        SwingUtilities.invokeLater(() -> {
            new SPVFrame().setVisible(true);
            // With a path argument ready turns true when the load finishes; without one it is set
            // at once.
            if (args.length > 0)
                mainFrame.open(args[0]);
            else
                ready = true;
        });
    }
}
