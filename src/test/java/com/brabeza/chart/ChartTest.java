/*
 * Checks the chart model and its painter against the sample project, which Gui.start loads. The
 * tests cover the per-day counts of filtered items in a shown month, the grid step for a given
 * maximum, the paint order and colouring of queued shapes, and the go-to-date dialog. That dialog
 * is driven from the test thread while its modal loop blocks the event thread.
 */
package com.brabeza.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.brabeza.Criterion;
import com.brabeza.Operator;

class ChartTest {
    /**
     * Formats dates as yyyy-MM-dd so that day keys and start dates can be compared as plain
     * strings.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    void countsTheFilteredItemsActiveOnEachDayOfTheMonth() throws Exception {
        // The model takes its items from the loaded document, so the frame must be started and
        // ready first.
        Gui.start();
        ChartModel model = new ChartModel();
        // Showing a date that falls inside November makes getMonth() that month.
        model.getSeries().show(DAY.parse("2026-11-10"));
        // The filter string comes from one criterion: column 6 equals the named resource.
        String alice = SPVFrame.getSettings().toFilterString(Arrays.asList(new Criterion(6, Operator.EQUALS, "Alice", null, true)));
        // The first filter is empty, so only the resource filter narrows the items.
        model.setFilters(Arrays.asList("", alice));
        // A TreeMap sorts the formatted days, which keeps toString stable for the comparison
        // below.
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (Map.Entry<Date, Integer> day : model.getDateCounts(model.getMonth()).entrySet())
            counts.put(DAY.format(day.getKey()), day.getValue());
        // Alice: a review over 2-6 November, a call on the 16th; her December review and training lie outside the month
        assertEquals("{2026-11-02=1, 2026-11-03=1, 2026-11-04=1, 2026-11-05=1, 2026-11-06=1, 2026-11-16=1}", counts.toString());
        // getItemCount counts all four of the resource's items, including the two December ones
        // that add no day in November.
        assertEquals(4, model.getItemCount());
        // No day in the month has two active items, so the maximum of the counts is 1.
        assertEquals(1, model.getMaxCount(model.getDateCounts(model.getMonth())));
    }

    @Test
    void gridStepReachesTheMaxInFiveStepsOrFewer() {
        ChartModel model = new ChartModel();
        // Worked steps: 100 with a unit of 20 takes exactly 5 steps; 101 needs 40, which takes 3
        // steps; 501 needs 120, which takes 5.
        assertEquals(20, model.getUnit(100));
        assertEquals(40, model.getUnit(101));
        assertEquals(120, model.getUnit(501));
        // The loop asserts that ceil(max / unit) never exceeds 5 for each sampled max.
        for (int max : new int[]{101, 250, 499, 501, 1234})
            assertTrue(Math.ceil((float) max / model.getUnit(max)) <= 5, "max " + max);
    }

    @Test
    void painterColoursTheShapeBeforeAndPaintsFillsFirst() {
        ChartPainter painter = new ChartPainter();
        // setColor colours the shape added just before it, so the border ends up BLUE and the fill
        // ends up RED.
        painter.addRect(true, 2, 2, 10, 10);
        painter.setColor(true, Color.BLUE);
        painter.addFilledRect(true, 2, 2, 10, 10);
        painter.setColor(true, Color.RED);
        // The line is added with false, so render skips it.
        painter.addLine(false, 0, 7, 20, 7);
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        painter.render(g);
        // Pixel (2,6) lies on the border's left edge; it stays blue because fills are painted
        // before outlines.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(2, 6), "the border stays over the fill added after it");
        assertEquals(Color.RED.getRGB(), image.getRGB(6, 6));
        // The image starts black, so an unpainted pixel reads as BLACK.
        assertEquals(Color.BLACK.getRGB(), image.getRGB(16, 7), "a shape added with false is not painted");
        painter.clear();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 20, 20);
        painter.render(g);
        // After clear() nothing is queued, so the white background shows through.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(6, 6));
    }

    @Test
    void goToDateShowsTheMonthOfAGoodDateAndRefusesABadOne() throws Exception {
        SPVFrame frame = Gui.start();
        // goToDate blocks in the modal dialog, so it runs through later(), and done is set only
        // once the dialog returns.
        AtomicBoolean done = Gui.later(frame::goToDate);
        DateInputDialog dialog = Gui.dialog(DateInputDialog.class);
        JTextField field = Gui.all(dialog, JTextField.class).get(0);
        JButton accept = Gui.edt(() -> dialog.getRootPane().getDefaultButton());
        Gui.run(() -> field.setText("no date"));
        // The click opens an error pane that blocks the accept action; the refused flag is set
        // once the pane is answered and the click returns.
        AtomicBoolean refused = Gui.later(accept::doClick);
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.waitUntil(refused::get);
        // A rejected date leaves the date dialog open.
        assertTrue(Gui.edt(dialog::isShowing));
        Gui.run(() -> field.setText("2026-11-05"));
        Gui.run(accept::doClick);
        Gui.waitUntil(done::get);
        // Going to 5 November shows the whole month, so the series starts on the first.
        assertEquals("2026-11-01", DAY.format(frame.model.getSeries().getStartDate()));

        // The second button of the row is the one that is not the default.
        JButton other = Gui.buttons(dialog).get(1);
        for (Runnable leave : new Runnable[]{() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)), other::doClick}) {
            done = Gui.later(frame::goToDate);
            // The returned dialog is ignored: field and other come from the first dialog, so the
            // loop depends on goToDate showing that same instance again.
            Gui.dialog(DateInputDialog.class);
            Gui.run(() -> field.setText("2027-03-01"));
            Gui.run(leave);
            Gui.waitUntil(done::get);
            assertEquals("2026-11-01", DAY.format(frame.model.getSeries().getStartDate()), "the close box and the other button change nothing");
            assertFalse(Gui.edt(dialog::isShowing));
        }
    }
}
