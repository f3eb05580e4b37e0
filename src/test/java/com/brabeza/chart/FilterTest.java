/*
 * Checks how the chart's item count follows the filter toolbar's combos, and that a restricted
 * project's settings make those combos change nothing. It also checks that filter strings survive
 * a parse round trip, and traces the date criteria factories at day offsets from today. The
 * remaining tests cover date truncation, quarters, and the two-prompt date range dialog. The
 * shared frame and its filters are reset after each test so that every test starts from all 12
 * sample items.
 */
package com.brabeza.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.brabeza.CriteriaParser;
import com.brabeza.Criterion;
import com.brabeza.DateOption18Criteria;
import com.brabeza.DateOption19Criteria;
import com.brabeza.DateOption20Criteria;
import com.brabeza.DateOption21Criteria;
import com.brabeza.DateOption22Criteria;
import com.brabeza.DateOption23Criteria;
import com.brabeza.DateOption24Criteria;
import com.brabeza.DateOption25Criteria;
import com.brabeza.DateRangeCriteria;
import com.brabeza.DefaultRangeCriteria;
import com.brabeza.Item;
import com.brabeza.Operator;
import com.brabeza.PeriodCriteria;
import com.brabeza.Project;
import com.brabeza.Settings;

class FilterTest {
    @AfterEach
    void liftFilters() throws Exception {
        SPVFrame frame = Gui.start();
        Gui.run(() -> {
            new AppSupport().applySettings(SPVFrame.getSettings());
            frame.toolBar.resetFilters();
        });
    }

    private static int choose(SPVFrame frame, javax.swing.JComboBox combo, int index) throws Exception {
        // Selecting the index and reading the count happen in one event-thread call, so the count
        // already reflects the listener's filter when it is read.
        return Gui.edt(() -> {
            combo.setSelectedIndex(index);
            return frame.model.getItemCount();
        });
    }

    @Test
    void eachComboNarrowsTheChartAndItsFirstEntryLiftsIt() throws Exception {
        SPVFrame frame = Gui.start();
        FilterToolBar bar = frame.toolBar;
        // The unfiltered sample has 12 items.
        assertEquals(12, Gui.edt(frame.model::getItemCount));
        assertEquals(4, choose(frame, bar.getStatusCombo(), 1), "status 2");
        // Filters combine: the type filter narrows the 4 items of status 2 down to 3.
        assertEquals(3, choose(frame, bar.getTypeCombo(), 1), "status 2 and type 2");
        // Entry 0 of a combo lifts only that combo's filter; the status filter still holds, giving
        // 4.
        assertEquals(4, choose(frame, bar.getTypeCombo(), 0));
        assertEquals(12, choose(frame, bar.getStatusCombo(), 0));
        assertEquals(5, choose(frame, bar.getLevelCombo(), 2), "level 1");
        assertEquals(1, choose(frame, bar.getResourceCombo(), 2), "level 1 of Bob");
        // Resource entry 4 selects a group, which passes the items of both members at level 1.
        assertEquals(2, choose(frame, bar.getResourceCombo(), 4), "level 1 of the group of Bob and Carol");
        // Each choice is also stored in the document's filter state.
        assertEquals(bar.getSelections(), SPVFrame.getDocument().getFilterState().getSelections());
        assertEquals(8, choose(frame, bar.getLevelCombo(), 0), "any level of the group");
        // Level entry 1 is blank and filters exactly as entry 0 does.
        assertEquals(8, choose(frame, bar.getLevelCombo(), 1), "the second, blank, level entry equals the first");
        assertEquals(12, choose(frame, bar.getResourceCombo(), 0));
    }

    @Test
    void aRestrictedProjectIgnoresChoices() throws Exception {
        SPVFrame frame = Gui.start();
        Project restricted = new Project();
        // A project read from the single line "restricted" supplies the settings applied next.
        restricted.read(Arrays.asList("restricted"));
        Gui.run(() -> new AppSupport().applySettings(restricted.getSettings()));
        // Under those settings neither the resource choice nor the status choice narrows the 12
        // items.
        assertEquals(12, choose(frame, frame.toolBar.getResourceCombo(), 1));
        assertEquals(12, choose(frame, frame.toolBar.getStatusCombo(), 3));
    }

    @Test
    void filterStringsReadBackToTheSameCriteria() {
        Settings settings = new Project().getSettings();
        // The criteria mix a date range, an EQUALS criterion and an IS_ANY_VALUE criterion, so
        // several kinds must survive the round trip.
        LinkedList<Criterion> criteria = DateRangeCriteria.create(new Date(0), new Date());
        criteria.add(new Criterion(6, Operator.EQUALS, "Bob", null, false));
        criteria.add(new Criterion(0, Operator.IS_ANY_VALUE, null, null, true));
        String filter = settings.toFilterString(criteria);
        // Parsing the string and formatting it again must give the identical string.
        assertEquals(filter, settings.toFilterString(CriteriaParser.parse(filter)));
        // An empty filter string parses to no criteria.
        assertTrue(CriteriaParser.parse("").isEmpty());
    }

    private static Date day(int offset) {
        GregorianCalendar day = new GregorianCalendar();
        // Truncating with false drops the time of day, so every offset lands at midnight.
        DateUtils.truncate(day, false);
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day.getTime();
    }

    /** Whether an item from today + start to today + finish passes. */
    private static boolean passes(List<Criterion> criteria, int start, int finish) {
        // Array slots 2 and 3 hold the start and finish dates; an item passes only if every
        // criterion accepts it.
        return Criterion.acceptsAll(criteria, new Item(0, new Object[]{"", 2, day(start), day(finish), 2, 1, ""}));
    }

    @Test
    void dateFactoriesSelectTheirPeriods() {
        // With 2 as the first argument an item from day 2 to day 9 passes; with 3 it does not.
        assertTrue(passes(PeriodCriteria.create(2, day(0), day(2)), 2, 9));
        assertFalse(passes(PeriodCriteria.create(3, day(0), day(2)), 2, 9));
        // A range from day 3 to day 5 passes an item ending on day 3, so touching the range is
        // enough.
        assertTrue(passes(DateRangeCriteria.create(day(3), day(5)), 0, 3));
        // The default range rejects an item from day 0 to day 2, which ends before day 3.
        assertFalse(passes(DefaultRangeCriteria.create(day(3), day(5)), 0, 2));
        // Only an item on day 4 itself passes; one from day 5 to day 6 fails.
        assertTrue(passes(DateOption19Criteria.create(day(4)), 4, 4));
        assertFalse(passes(DateOption19Criteria.create(day(4)), 5, 6));
        // The item passes when it ends on the bound, day 9, and fails when it ends on day 10.
        assertTrue(passes(DateOption25Criteria.create(day(0), day(9)), 1, 9));
        assertFalse(passes(DateOption25Criteria.create(day(0), day(9)), 1, 10));
        // An item ending today passes; one from day 1 to day 3 fails.
        assertTrue(passes(DateOption18Criteria.create(), -3, 0));
        assertFalse(passes(DateOption18Criteria.create(), 1, 3));
        // Yesterday passes and today fails.
        assertTrue(passes(DateOption20Criteria.create(), -1, -1));
        assertFalse(passes(DateOption20Criteria.create(), 0, 0));
        // Tomorrow passes and the day after fails.
        assertTrue(passes(DateOption21Criteria.create(), 1, 1));
        assertFalse(passes(DateOption21Criteria.create(), 2, 2));
        // Six days back passes and seven fails; the next pair mirrors this forward, six days ahead
        // passing and seven failing.
        assertTrue(passes(DateOption22Criteria.create(), -6, -6));
        assertFalse(passes(DateOption22Criteria.create(), -7, -7));
        assertTrue(passes(DateOption23Criteria.create(), 6, 6));
        assertFalse(passes(DateOption23Criteria.create(), 7, 7));
        // Twenty-nine days back passes and thirty fails.
        assertTrue(passes(DateOption24Criteria.create(), -29, -29));
        assertFalse(passes(DateOption24Criteria.create(), -30, -30));
    }

    @Test
    void truncatesToDayOrMonthAndTellsTheQuarter() {
        GregorianCalendar date = new GregorianCalendar(2026, Calendar.AUGUST, 17, 13, 45, 12);
        // With false the time is cut, giving 17 August at 00:00:00.
        DateUtils.truncate(date, false);
        assertEquals(new GregorianCalendar(2026, Calendar.AUGUST, 17).getTime(), date.getTime());
        // With true the date goes further back to the first of the month.
        DateUtils.truncate(date, true);
        assertEquals(new GregorianCalendar(2026, Calendar.AUGUST, 1).getTime(), date.getTime());
        // Months are 0-based: months 0 to 2 give quarter 1, months 3 to 5 give 2, 7 gives 3, and
        // 11 gives 4.
        assertEquals(Arrays.asList(1, 1, 2, 3, 4), Arrays.asList(DateUtils.quarterOf(0), DateUtils.quarterOf(2),
                DateUtils.quarterOf(3), DateUtils.quarterOf(7), DateUtils.quarterOf(11)));
    }

    @Test
    void rangeDialogAsksForStartThenEnd() throws Exception {
        Gui.start();
        // show blocks through two modal prompts in turn, so it runs through later().
        AtomicBoolean done = Gui.later(() -> DateRangeDialog.show(SPVFrame.mainFrame));
        for (String[] prompt : new String[][]{{"Start date", "2026-11-02"}, {"End date", "2026-11-20"}}) {
            DateInputDialog dialog = Gui.dialog(DateInputDialog.class);
            // The same dialog type shows both prompts, so the test waits until the label shows the
            // expected prompt before typing.
            Gui.waitUntil(() -> dialog.isShowing() && Gui.all(dialog, JLabel.class).get(0).getText().equals(prompt[0]));
            Gui.run(() -> {
                Gui.all(dialog, JTextField.class).get(0).setText(prompt[1]);
                dialog.getRootPane().getDefaultButton().doClick();
            });
        }
        Gui.waitUntil(done::get);
        // A result of 1 follows accepting both prompts, and the start and end hold the parsed
        // days.
        assertEquals(1, DateRangeDialog.getResult());
        assertEquals(new GregorianCalendar(2026, Calendar.NOVEMBER, 2).getTime(), DateRangeDialog.getStart());
        assertEquals(new GregorianCalendar(2026, Calendar.NOVEMBER, 20).getTime(), DateRangeDialog.getEnd());

        done = Gui.later(() -> DateRangeDialog.show(SPVFrame.mainFrame));
        DateInputDialog dialog = Gui.dialog(DateInputDialog.class);
        // The second button at the first prompt ends the dialog with result 2, without asking for
        // an end date.
        Gui.run(() -> Gui.buttons(dialog).get(1).doClick());
        Gui.waitUntil(done::get);
        assertEquals(2, DateRangeDialog.getResult());
    }
}
