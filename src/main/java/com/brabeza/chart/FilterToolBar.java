/*
 * Builds a Swing toolbar of five filter combo boxes (status, type, date, level, resource) and
 * turns each choice into a filter string stored per field in a shared selections list. Combo
 * events reach setSelection through the selection listeners and actions bound in initialize;
 * applyDateOption computes day, week, month, quarter and year ranges and picks the date criteria.
 * setSelection rebuilds filterState from that list and, once the frame is ready, posts a
 * FilterCommand and notifies the FilterListener. setFilterState pushes a saved state back into the
 * combos and raises the updating flag so the resulting events store values without reposting. The
 * level and resource lists are refilled from the data source and settings when items are selected
 * or loaded.
 */
package com.brabeza.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Criterion;
import com.brabeza.CriteriaParser;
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
import com.brabeza.PrefixedCriteriaParser;
import com.brabeza.Record;
import com.brabeza.Settings;

public class FilterToolBar extends JToolBar implements Filterable, SelectionCallback {
    /**
     * Holds one filter string per FilterField, indexed by ordinal; it is empty until
     * resetSelections fills it, so setSelection must not run before initialize.
     */
    private ArrayList<String> selections = null;         // current selections

    private JComboBox statusCombo;
    private JComboBox typeCombo;
    private JComboBox dateCombo;
    private JComboBox levelCombo;
    private JComboBox resourceCombo;

    /**
     * Receives filterChanged(false, this) after each user-driven change that setSelection posts.
     */
    private FilterListener listener = null;
    FilterModel filterModel = null;

    private int lastDateIndex = 0;        // last valid date selection, restored when the range dialog is cancelled

    private boolean visibleFlag = false;  // is this filter toolbar visible?

    ComboAdapter comboAdapter;

    LinkedList<Criterion> criteria = null;  // criteria used when no date filter is given

    /**
     * Rebuilt by setSelection from the current name and the selections list; it must be non-null
     * before the first setSelection, which is why initialize creates it.
     */
    FilterState filterState = null;

    /**
     * True only inside setFilterState, while combos are set programmatically; setSelection then
     * stores the string but neither rebuilds filterState nor posts a command or notifies the
     * listener.
     */
    private boolean updating = false;

    private Action levelAction = null;
    private Action resourceAction = null;

    /**
     * Only the DataSource constructor sets this; when it is null, onItemSelected does not refill
     * the level list.
     */
    private DataSource dataSource = null;   // supplies the number of levels
    /**
     * Raised only for the duration of a level or resource refill triggered by onItemSelected or
     * onItemsLoaded.
     */
    boolean refreshing = false;

    /**
     * Each label is unscrambled by decode at class load and passed through translate;
     * applyDateOption matches the combo's selected text against these constants with equals, so
     * every combo entry must be one of them.
     */
    public static final String STATUS_OPTION_1 = AppConstants.translate(decode(toChars("")));
    public static final String TYPE_OPTION_1 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_1 = AppConstants.translate(decode(toChars("")));
    public static final String LEVEL_OPTION_1 = AppConstants.translate(decode(toChars("")));
    public static final String RESOURCE_OPTION_1 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_4 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_5 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_6 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_7 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_8 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_9 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_10 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_11 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_12 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_13 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_2 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_14 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_15 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_16 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_17 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_18 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_3 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_19 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_25 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_20 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_21 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_22 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_23 = AppConstants.translate(decode(toChars("")));
    public static final String DATE_OPTION_24 = AppConstants.translate(decode(toChars("")));
    public static final String STATUS_OPTION_5 = AppConstants.translate(decode(toChars("")));
    public static final String STATUS_OPTION_4 = AppConstants.translate(decode(toChars("")));
    public static final String STATUS_OPTION_2 = AppConstants.translate(decode(toChars("")));
    public static final String STATUS_OPTION_3 = AppConstants.translate(decode(toChars("")));
    public static final String STATUS_OPTION_8 = AppConstants.translate(decode(toChars("")));
    public static final String STATUS_OPTION_7 = AppConstants.translate(decode(toChars("")));
    public static final String STATUS_OPTION_6 = AppConstants.translate(decode(toChars("")));
    public static final String TYPE_OPTION_4 = AppConstants.translate(decode(toChars("")));
    public static final String TYPE_OPTION_2 = AppConstants.translate(decode(toChars("")));
    public static final String TYPE_OPTION_3 = AppConstants.translate(decode(toChars("")));
    public static final String TYPE_OPTION_5 = AppConstants.translate(decode(toChars("")));
    public static final String EXTRA_OPTION_1 = AppConstants.translate(decode(toChars("")));
    public static final String EXTRA_OPTION_2 = AppConstants.translate(decode(toChars("")));

    public static final String EXTRA_OPTION_3 = AppConstants.translate(decode(toChars("")));

    public static final String LEVEL_OPTION_2 = AppConstants.translate(decode(toChars("")));

    /**
     * Read at the end of initialize: when nonzero, each toolbar initialization flips
     * SPVFrame.stateFlag once.
     */
    public static int flowFlag;

    /**
     * Sets visibleFlag before initialize, because initialize reads it to decide whether to add the
     * extra date entries.
     */
    public FilterToolBar(String title, FilterListener listener, boolean visible) {
        super(title);
        visibleFlag = visible;
        initialize(listener);
    }

    /**
     * Always visible, so the extra date entries are never added; the data source lets
     * onItemSelected rebuild the level list.
     */
    public FilterToolBar(String title, FilterListener listener, DataSource dataSource){
        super(title);
        visibleFlag = true;
        this.dataSource = dataSource;
        initialize(listener);
    }

    /**
     * A null list stands for the default criteria, so clearing a field stores the filter string of
     * the single any-value criterion rather than null.
     */
    void setSelection(FilterField filterField, LinkedList<Criterion> linkedList) {
        if(null == linkedList){
            linkedList = criteria;
        }

        // The criteria list is serialized through the settings, and the resulting string replaces
        // the slot at this field's ordinal, keeping the other four fields intact.
        String filter = SPVFrame.getSettings().toFilterString(linkedList);
        selections.set(filterField.ordinal(), filter);
        if(!updating){
            // The new state keeps the old name but takes the current selections list.
            filterState = new FilterState(filterState.getName(), selections);

            // The command and the listener callback are skipped until the frame is ready and while
            // commands are suspended; the stored selection still changes in that case.
            if(SPVFrame.isReady() && !CommandGuard.isSuspended()){
                SPVFrame.post(new FilterCommand(ProjectManager.getInstance().getCurrentProject().getId(), new FilterState(filterState.getName(), selections)));

                listener.filterChanged(false, this);
            }
        }
    }

    /**
     * Order matters: selections and filterState exist before any listener is attached, and
     * listeners are attached only after every combo has been built and filled.
     */
    public void initialize(FilterListener listener) {
        // Registers this toolbar as a SelectionCallback so onItemSelected and onItemsLoaded can
        // refill the level and resource lists.
        ListenerBroadcaster.getInstance().addListener(this);

        this.listener = listener;
        setFloatable(false);
        add(new JLabel(AppConstants.translate(encodedLabels[3])));
        addSeparator();

        comboAdapter = new ComboAdapter(this);

        // The argument is only an initial capacity; the list stays empty until resetSelections
        // adds the five default entries.
        selections = new ArrayList<String>(FilterField.values().length);
        resetSelections();

        // Starts with an empty name and the shared selections list.
        filterState = new FilterState("", selections);

        Vector<String> statuses = new Vector<String>();
        statuses.addElement(STATUS_OPTION_1);
        statuses.addElement(STATUS_OPTION_2);
        statuses.addElement(STATUS_OPTION_3);
        statuses.addElement(STATUS_OPTION_4);
        statuses.addElement(STATUS_OPTION_5);
        statuses.addElement(STATUS_OPTION_6);
        statuses.addElement(STATUS_OPTION_7);
        statuses.addElement(STATUS_OPTION_8);

        // Each combo is capped at its preferred size so the toolbar layout does not stretch it.
        statusCombo = new PositionComboBox(statuses);
        statusCombo.setMaximumSize(statusCombo.getPreferredSize());
        add(statusCombo);
        addSeparator();

        Vector<String> types = new Vector<String>();
        types.addElement(TYPE_OPTION_1);
        types.addElement(TYPE_OPTION_2);
        types.addElement(TYPE_OPTION_3);
        types.addElement(TYPE_OPTION_4);
        types.addElement(TYPE_OPTION_5);
        typeCombo = new PositionComboBox(types);
        typeCombo.setMaximumSize(typeCombo.getPreferredSize());
        add(typeCombo);
        addSeparator();

        // The date combo's order differs from the constants' numbering; applyDateOption matches by
        // text, not index, so reordering entries does not change which filter is chosen.
        Vector<String> dates = new Vector<String>();
        dates.addElement(DATE_OPTION_1);
        dates.addElement(DATE_OPTION_2);
        dates.addElement(DATE_OPTION_3);
        dates.addElement(DATE_OPTION_4);
        dates.addElement(DATE_OPTION_5);
        dates.addElement(DATE_OPTION_6);
        dates.addElement(DATE_OPTION_7);
        dates.addElement(DATE_OPTION_19);
        dates.addElement(DATE_OPTION_20);
        dates.addElement(DATE_OPTION_21);
        dates.addElement(DATE_OPTION_22);
        dates.addElement(DATE_OPTION_23);
        dates.addElement(DATE_OPTION_24);

        // The ten additional period entries are offered only when the toolbar was built with
        // visible set to false.
        if(!visibleFlag){
            dates.addElement(DATE_OPTION_8);
            dates.addElement(DATE_OPTION_9);
            dates.addElement(DATE_OPTION_10);
            dates.addElement(DATE_OPTION_11);
            dates.addElement(DATE_OPTION_12);
            dates.addElement(DATE_OPTION_13);
            dates.addElement(DATE_OPTION_14);
            dates.addElement(DATE_OPTION_15);
            dates.addElement(DATE_OPTION_16);
            dates.addElement(DATE_OPTION_17);
        }

        dateCombo = new JComboBox(dates);
        dateCombo.setMaximumSize(dateCombo.getPreferredSize());
        add(dateCombo);
        addSeparator();

        // Default criteria used whenever a field has no specific filter: one criterion on field 0
        // with IS_ANY_VALUE.
        criteria = new LinkedList<Criterion>();
        criteria.add(new Criterion(0, Operator.IS_ANY_VALUE, null, null, true));

        Vector<String> levels = new Vector<String>();
        levels.addElement(LEVEL_OPTION_1);
        levels.addElement(LEVEL_OPTION_2);

        levelCombo = new JComboBox(levels);
        levelCombo.setMaximumSize(new Dimension((int)levelCombo.getPreferredSize().getWidth(), (int)levelCombo.getPreferredSize().getHeight()));

        add(levelCombo);
        addSeparator();

        Vector<String> resources = new Vector<String>();
        resources.addElement(RESOURCE_OPTION_1);

        resourceCombo = new JComboBox(resources);
        // Unlike the other combos, the resource combo is capped at a fixed width of 200 pixels,
        // since its entries are refilled from data.
        resourceCombo.setMaximumSize(new Dimension(200, (int)resourceCombo.getPreferredSize().getHeight()));
        add(resourceCombo);
        addSeparator();

        // The first option of each combo is passed to its listener.
        statusCombo.addActionListener(new StatusSelectionListener(this, STATUS_OPTION_1));
        typeCombo.addActionListener(new TypeSelectionListener(this, TYPE_OPTION_1));

        dateCombo.addActionListener(new DateSelectionListener(this, DATE_OPTION_1));

        // Level and resource use replaceable actions, so rebinding never leaves two handlers on
        // the same combo.
        bindLevelListener();
        bindResourceListener();

        if (flowFlag != 0) {
            SPVFrame.stateFlag = !SPVFrame.stateFlag;
        }
    }

    /**
     * Detaches the previous LevelSelectionAction before adding a new one, so repeated calls keep
     * exactly one level action attached.
     */
    private void bindLevelListener() {
        if (levelAction != null) {
            levelCombo.removeActionListener(levelAction);
        }
        levelAction = new LevelSelectionAction(this);
        levelCombo.addActionListener(levelAction);
    }

    /**
     * Same replace-then-add pattern as bindLevelListener, for the resource combo.
     */
    private void bindResourceListener() {
        if (resourceAction != null) {
            resourceCombo.removeActionListener(resourceAction);
        }
        resourceAction = new ResourceSelectionAction(this);
        resourceCombo.addActionListener(resourceAction);
    }

    /**
     * Writes a level-10 log entry when the application is restricted, then returns that
     * restriction flag.
     */
    boolean isBlocked() {
        if (AppSupport.isRestricted()) {
            Log.write(10, encodedLabels[1]);
        }
        return AppSupport.isRestricted();
    }

     /**
      * Either applies the named date option or, when option is empty, the combo's current text;
      * customDate replaces the current time as the reference point for every range.
      */
     public void applyDateOption(String option, GregorianCalendar customDate) {
        if (option.equals("")) {
            option = (String) dateCombo.getSelectedItem();
        }

        // Decides below whether the single-period options build a DateRangeCriteria (explicit
        // reference date) or a DefaultRangeCriteria (current time).
        boolean useCustomDate = customDate != null;

        GregorianCalendar base = new GregorianCalendar();
        if (customDate == null){
            base.setTimeInMillis(System.currentTimeMillis());
        }else{
            base.setTimeInMillis(customDate.getTimeInMillis());
        }

        //
        // CURRENT DAY
        //

        GregorianCalendar todayBegin = (GregorianCalendar)base.clone();
        DateUtils.truncate(todayBegin, false);

        // Each end is the begin plus one period minus one second, giving an inclusive end such as
        // 23:59:59 on the last day.
        GregorianCalendar todayEnd = (GregorianCalendar)todayBegin.clone();
        DateUtils.truncate(todayEnd, false);
        todayEnd.add(Calendar.DAY_OF_YEAR, 1);
        todayEnd.add(Calendar.SECOND, -1);


        //
        // CURRENT WEEK
        //
        base.setFirstDayOfWeek(SPVFrame.getSettings().getFirstDayOfWeek());
        // Days since the configured first day of the week; with Monday (2) first, a Wednesday (4)
        // gives (4 - 2 + 7) % 7 = 2 and a Sunday (1) gives 6, so the begin moves back that many
        // days.
        int dayOfWeek = (base.get(Calendar.DAY_OF_WEEK) - base.getFirstDayOfWeek() + 7) % 7;
        GregorianCalendar thisWeekBegin = (GregorianCalendar)base.clone();

        // move back to start of this week
        thisWeekBegin.add(Calendar.DAY_OF_MONTH, -dayOfWeek);
        DateUtils.truncate(thisWeekBegin, false);

        // Week end is week begin plus 7 days minus 1 second.
        GregorianCalendar thisWeekEnd = (GregorianCalendar)thisWeekBegin.clone();
        thisWeekEnd.add(Calendar.DAY_OF_MONTH, 7);
        thisWeekEnd.add(Calendar.SECOND, -1);

        //
        // THIS MONTH
        //
        GregorianCalendar thisMonthBegin = (GregorianCalendar)base.clone();
        DateUtils.truncate(thisMonthBegin, true);

        GregorianCalendar thisMonthEnd = (GregorianCalendar)thisMonthBegin.clone();
        thisMonthEnd.add(Calendar.MONTH, 1);
        thisMonthEnd.add(Calendar.SECOND, -1);

        //
        // THIS QUARTER
        //
        int quarter = DateUtils.quarterOf(base.get(Calendar.MONTH));
        GregorianCalendar thisQuarterBegin = (GregorianCalendar)base.clone();
        // Calendar months are zero-based, so quarter * 3 - 3 maps quarter 1 to month 0, 2 to 3, 3
        // to 6 and 4 to 9.
        thisQuarterBegin.set(Calendar.MONTH , (quarter * 3) - 3);
        DateUtils.truncate(thisQuarterBegin, true);

        GregorianCalendar thisQuarterEnd = (GregorianCalendar)thisQuarterBegin.clone();
        thisQuarterEnd.add(Calendar.MONTH, 3);
        thisQuarterEnd.add(Calendar.SECOND, -1);

        //
        // THIS YEAR
        //
        GregorianCalendar thisYearBegin = (GregorianCalendar)base.clone();
        thisYearBegin.set(Calendar.MONTH, Calendar.JANUARY);
        DateUtils.truncate(thisYearBegin, true);
        thisYearBegin.set(Calendar.ERA, GregorianCalendar.AD);

        // Year end is year begin plus one year minus one second.
        GregorianCalendar thisYearEnd = (GregorianCalendar)thisYearBegin.clone();
        thisYearEnd.add(Calendar.YEAR, 1);
        thisYearEnd.add(Calendar.SECOND, -1);

        LinkedList<Criterion> filter = null;

        // Stores the default criteria and returns before any dialog; the index is recorded first
        // so a later cancelled dialog returns here.
        if (option.equals(DATE_OPTION_1)) {
            lastDateIndex = dateCombo.getSelectedIndex();
            setSelection(FilterField.DATE, filter);
            return;
        }

        // A cancelled range dialog restores the last accepted combo index and returns without
        // touching the stored selection.
        if (option.equals(DATE_OPTION_3)){
            DateRangeDialog.show(SPVFrame.mainFrame);
            if(1 != DateRangeDialog.getResult()){
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
            filter = DateRangeCriteria.create(DateRangeDialog.getStart(), DateRangeDialog.getEnd());
        } else if (option.equals(DATE_OPTION_8)){
            // The two groups of period options use the same ranges and differ only in the first
            // argument passed to PeriodCriteria.create.
            filter = PeriodCriteria.create(2, todayBegin.getTime(), todayEnd.getTime());
        } else if (option.equals(DATE_OPTION_4)){
            filter = PeriodCriteria.create(2, thisWeekBegin.getTime(), thisWeekEnd.getTime());
        } else if (option.equals(DATE_OPTION_6)){
            filter = PeriodCriteria.create(2, thisMonthBegin.getTime(), thisMonthEnd.getTime());
        } else if (option.equals(DATE_OPTION_10)){
            filter = PeriodCriteria.create(2, thisQuarterBegin.getTime(), thisQuarterEnd.getTime());
        } else if (option.equals(DATE_OPTION_12)){
            filter = PeriodCriteria.create(2, thisYearBegin.getTime(), thisYearEnd.getTime());

        } else if (option.equals(DATE_OPTION_9)){
            filter = PeriodCriteria.create(3, todayBegin.getTime(), todayEnd.getTime());
        } else if (option.equals(DATE_OPTION_5)){
            filter = PeriodCriteria.create(3, thisWeekBegin.getTime(), thisWeekEnd.getTime());
        } else if (option.equals(DATE_OPTION_7)){
            filter = PeriodCriteria.create(3, thisMonthBegin.getTime(), thisMonthEnd.getTime());
        } else if (option.equals(DATE_OPTION_11)){
            filter = PeriodCriteria.create(3, thisQuarterBegin.getTime(), thisQuarterEnd.getTime());
        } else if (option.equals(DATE_OPTION_13)){
            filter = PeriodCriteria.create(3, thisYearBegin.getTime(), thisYearEnd.getTime());

        } else if (option.equals(DATE_OPTION_2)){
            // Today, this week, month, quarter and year ranges: the criteria type depends only on
            // whether a reference date was passed in.
            Date dStart = todayBegin.getTime();
            Date dEnd = todayEnd.getTime();
            if(useCustomDate){
                filter = DateRangeCriteria.create(dStart, dEnd);
            }else{
                filter = DefaultRangeCriteria.create(dStart, dEnd);
            }
        } else if (option.equals(DATE_OPTION_14)){
            Date dStart = thisWeekBegin.getTime();
            Date dEnd = thisWeekEnd.getTime();
            if(useCustomDate){
                filter = DateRangeCriteria.create(dStart, dEnd);
            }else{
                filter = DefaultRangeCriteria.create(dStart, dEnd);
            }
        } else if (option.equals(DATE_OPTION_15)){
            Date dStart = thisMonthBegin.getTime();
            Date dEnd = thisMonthEnd.getTime();
            if(useCustomDate){
                filter = DateRangeCriteria.create(dStart, dEnd);
            }else{
                filter = DefaultRangeCriteria.create(dStart, dEnd);
            }
        } else if (option.equals(DATE_OPTION_16)){
            Date dStart = thisQuarterBegin.getTime();
            Date dEnd = thisQuarterEnd.getTime();
            if(useCustomDate){
                filter = DateRangeCriteria.create(dStart, dEnd);
            }else{
                filter = DefaultRangeCriteria.create(dStart, dEnd);
            }
        } else if (option.equals(DATE_OPTION_17)){
            Date dStart = thisYearBegin.getTime();
            Date dEnd = thisYearEnd.getTime();
            if(useCustomDate){
                filter = DateRangeCriteria.create(dStart, dEnd);
            }else{
                filter = DefaultRangeCriteria.create(dStart, dEnd);
            }
        } else if (option.equals(DATE_OPTION_19)){
           // The input dialog opens on the reference date; cancelling restores the previous combo
           // index.
           DateInputDialog.show(base.getTime(), "");
            if(1 != DateInputDialog.result){
               dateCombo.setSelectedIndex(lastDateIndex);
               return;
            }
            Date dateToFilter = DateInputDialog.getDate();
            // If the dialog returns no date, filter stays null and the default criteria are
            // stored.
            if(dateToFilter != null){
                filter = DateOption19Criteria.create(dateToFilter);
            }
        } else if (option.equals(DATE_OPTION_25)){
           // Only an accepted dialog sets a filter here; otherwise filter stays null and the
           // default criteria are stored.
           DateRangeDialog.show(SPVFrame.mainFrame);
           if (1 == DateRangeDialog.getResult()) {
               filter = DateOption25Criteria.create(DateRangeDialog.getStart(), DateRangeDialog.getEnd());
           }
        } else if (option.equals(DATE_OPTION_20)){
            // These options take no range and build their criteria without the computed dates.
            filter = DateOption20Criteria.create();
        }  else if (option.equals(DATE_OPTION_21)){
            filter = DateOption21Criteria.create();
        } else if (option.equals(DATE_OPTION_22)){
            filter = DateOption22Criteria.create();
        } else if (option.equals(DATE_OPTION_23)){
            filter = DateOption23Criteria.create();
        } else if (option.equals(DATE_OPTION_24)){
            filter = DateOption24Criteria.create();
        }else if (option.equals(DATE_OPTION_18)) {
            filter = DateOption18Criteria.create();
        }


        // Reached by every option that did not return early, including text that matches no
        // branch, which stores the default criteria.
        lastDateIndex = dateCombo.getSelectedIndex();
        setSelection(FilterField.DATE, filter);
    }

    public JComboBox getDateCombo() { return dateCombo; }
    
    public JComboBox getLevelCombo() {
        return levelCombo;
    }

    public JComboBox getResourceCombo() {
        return resourceCombo;
    }

    public JComboBox getStatusCombo() {
        return statusCombo;
    }

    public JComboBox getTypeCombo() {
        return typeCombo;
    }

    /**
     * Reports the flag given at construction rather than the component's actual Swing visibility.
     */
    @Override
    public boolean isVisible() {
        return visibleFlag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables each child component too, since JToolBar does not pass the enabled
        // state on to its children.
        for (Component toolbarComponent : getComponents()) {
            toolbarComponent.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    /**
     * Selects the first entry of every combo box.
     */
    public void resetFilters() {
        // Each index change fires the combo's action listeners, so the fields are reset through
        // the same path as a user choice.
        statusCombo.setSelectedIndex(0);
        typeCombo.setSelectedIndex(0);
        dateCombo.setSelectedIndex(0);
        levelCombo.setSelectedIndex(0);
        resourceCombo.setSelectedIndex(0);

        // Only the model is cleared here; selections change only through the listener events fired
        // above.
        filterModel = null;
    }



    public ArrayList<String> getSelections() { return selections; }

    /**
     * Text that starts with the translated prefix and a space is parsed, without the prefix, by
     * PrefixedCriteriaParser using the settings; fillResources builds resource-group entries with
     * the same prefix, so those entries take this branch.
     */
    LinkedList<Criterion> parseCriteria(String criteria) {
        String prefix = AppConstants.translate(encodedLabels[0]) + " ";
        if (criteria.startsWith(prefix)) {
            return PrefixedCriteriaParser.parse(criteria.substring(prefix.length()), SPVFrame.getSettings());
        }
        return CriteriaParser.parse(criteria);
    }

    public FilterState getFilterState() { return filterState; }

    private void resetSelections() {
        // Adds one entry per field in the order status, type, date, level, resource, which
        // setSelection and setFilterState index by FilterField ordinal.
        selections.clear();

        selections.add(STATUS_OPTION_1);
        selections.add(TYPE_OPTION_1);
        selections.add(DATE_OPTION_1);
        selections.add(LEVEL_OPTION_1);
        selections.add(RESOURCE_OPTION_1);
   }

    public void setFilterState(FilterState filterState) {
        // The whole call is ignored while FilterLock is held, leaving state and combos unchanged.
        if (!FilterLock.isLocked()) {
            this.filterState = filterState;
            // Suppresses reposting from the combo events fired below; it is cleared again only at
            // the end of this block.
            updating = true;

            // A description containing the translated marker clears the state's name and replaces
            // its selections with the defaults.
            if(this.filterState.getDescription().contains(AppConstants.translate(encodedLabels[2]))){
                this.filterState.setName("");
                resetSelections();
                this.filterState.setSelections(selections);
            }

            // A default state selects the first entry of every combo; otherwise each combo is set
            // to the saved text for its field.
            if (filterState.isDefault()) {
                getStatusCombo().setSelectedIndex(0);
                getTypeCombo().setSelectedIndex(0);
                getDateCombo().setSelectedIndex(0);
                getLevelCombo().setSelectedIndex(0);
                getResourceCombo().setSelectedIndex(0);
            } else {
                ArrayList<String> dropdownSelections = filterState.getSelections();
                // For these non-editable combos, JComboBox ignores a value that is not one of its
                // items, so that combo keeps its current entry.
                getStatusCombo().setSelectedItem(dropdownSelections.get(FilterField.STATUS.ordinal()));
                getTypeCombo().setSelectedItem(dropdownSelections.get(FilterField.TYPE.ordinal()));
                getDateCombo().setSelectedItem(dropdownSelections.get(FilterField.DATE.ordinal()));
                getLevelCombo().setSelectedItem(dropdownSelections.get(FilterField.LEVEL.ordinal()));
                getResourceCombo().setSelectedItem(dropdownSelections.get(FilterField.RESOURCE.ordinal()));

                // The local list is refilled in place rather than replaced, because filterState
                // and the listeners may hold the same list object.
                selections.clear();

                selections.addAll(dropdownSelections);
            }

            updating = false;
       }
    }

    public void refreshSelections() {
        Settings settings = SPVFrame.getSettings();
        // Writes the filter string of the default criteria into all five slots.
        selections.set(FilterField.STATUS.ordinal(), settings.toFilterString(criteria));
        selections.set(FilterField.TYPE.ordinal(), settings.toFilterString(criteria));
        selections.set(FilterField.DATE.ordinal(), settings.toFilterString(criteria));
        selections.set(FilterField.LEVEL.ordinal(), settings.toFilterString(criteria));
        selections.set(FilterField.RESOURCE.ordinal(), settings.toFilterString(criteria));
    }

    /**
     * Rebuilds both lists: levels from the given count, resources from the settings.
     */
    public void setLevelCount(int count) {
        fillLevels(count);
        fillResources();
    }

    /**
     * Keeps the two fixed entries, then adds "1" through count; for count 3 the list is the two
     * fixed entries followed by "1", "2", "3", and zero or less adds only the fixed ones.
     */
    private void fillLevels(int count) {
        JComboBox combo = getLevelCombo();
        combo.removeAllItems();
        combo.addItem(LEVEL_OPTION_1);
        combo.addItem(LEVEL_OPTION_2);

        int currentLevel = 1;
        while(currentLevel <= count){
            combo.addItem(String.valueOf(currentLevel));
            currentLevel++;
        }
    }

    /**
     * On failure the combo keeps its previous items; on success it holds the default entry, the
     * sorted distinct resource names, then one prefixed entry per resource group.
     */
    private void fillResources() {
        LinkedList<Record> records;
        // An OutOfMemoryError is rethrown, while any other exception is logged and ends the refill
        // early.
        try {
            records = SPVFrame.getSettings().getRecords();
        }
        catch (OutOfMemoryError error) {
            throw error;
        }
        catch (Exception e) {
            Log.error(encodedLabels[4]);
            return;
        }

        // Null and empty names are skipped and duplicates are dropped with a linear contains
        // check, so each name appears once.
        LinkedList<String> resources = new LinkedList<String>();

        for (Record record : records) {
            String resource = record.getResourceName();
            if(resource != null && resource.length() > 0 && !resources.contains(resource)){
                resources.add(resource);
            }
        }

        // Only record names are sorted; resource groups are appended afterwards in the set's
        // iteration order.
        Collections.sort(resources);

        JComboBox combo = getResourceCombo();
        combo.removeAllItems();
        // The first entry is always the default option, so index 0 resets the resource filter.
        combo.addItem(RESOURCE_OPTION_1);

        for(String name : resources){
            combo.addItem(name);
        }

        // The same prefix is recognized by parseCriteria, so a chosen group entry is parsed as a
        // prefixed criteria string.
        String resourcePrefix = AppConstants.translate(encodedLabels[0]) + " ";
        Set<String> customResources = SPVFrame.getSettings().getResourceGroups();
        for(String name : customResources){
            combo.addItem(resourcePrefix + name);
        }
   }

    /**
     * SelectionCallback start and stop need no action here.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Only a non-empty selection triggers a refill, and only when a data source was supplied.
     */
    public void onItemSelected(Item item, List<Item> selectedItems) {
        if(selectedItems != null && selectedItems.size() > 0){
            refreshing = true;
            if (null != dataSource){
                fillLevels(dataSource.getLevelCount());
            }
            refreshing = false;
        }
	}

    /**
     * Only a non-empty load triggers a refill; the resource names are read from the settings, not
     * from the passed records.
     */
    public void onItemsLoaded(List<Record> records) {
        if(records != null && records.size() > 0){
            refreshing = true;
            fillResources();
            refreshing = false;
        }
    }





    /**
     * Labels used by index: 0 is the criteria prefix, 1 the restriction log message, 2 the
     * description marker, 3 the toolbar title, 4 the records error message.
     */
    private static final String[] encodedLabels = new String[]{
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
    };

    // Text constants are stored scrambled; a single character is additionally masked.
    private static char[] toChars(String key) {
        // A one-character key gets an extra XOR with ':' before decode applies its position mask.
        char [] data = key.toCharArray();
        int size = data.length;

        if (size == 1) {
            data[0] ^= ':';
        }

        return data;
    }

    // Unscrambles a text constant with a repeating five-character mask.
    private static String decode(char[] data) {
        // XOR is its own inverse, so applying the same mask again restores the input; the mask
        // repeats every five characters, e.g. index 7 uses 7 % 5 = 2, the 'J' mask.
        int len = data.length;

       	for (int j = 0; j < len; j++) {
    		char c = data[j];
    		switch (j % 5) {
    			case 0: 	c ^= 'u'; break;
    			case 1: 	c ^= ' '; break;
    			case 2:  	c ^= 'J'; break;
    			case 3: 	c ^= '9'; break;
    			default: 	c ^= ':'; break;
    		}
    		data[j] = c;
    	}

        // Interning makes equal labels share one String instance; the comparisons in
        // applyDateOption still use equals.
        return new String(data).intern();
    }
}
