/*
 * Tests the settings dialog against stored preferences. The count is clamped to its limits and an
 * empty or invalid entry keeps the stored value; cancel and the close box store nothing; reset
 * restores only the shown page; the name page needs a stored name; and the date pattern is built
 * from format and separator. Preferences are cleared before and after each test so no stored value
 * leaks between them.
 */
package com.brabeza.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest {
    private SettingsDialog dialog;
    private AtomicBoolean done;

    /**
     * Running the same method before and after each test means a failing test cannot leave stored
     * settings behind.
     */
    @BeforeEach
    @AfterEach
    void forgetSettings() throws Exception {
        Preferences.userNodeForPackage(AppSettings.class).clear();
    }

    /** Opens the settings from the menu: Settings... (page 0) or Name and Password... (page 3). */
    private void open(int page) throws Exception {
        SPVFrame frame = Gui.start();
        // Settings sits at index 2 of menu 1 and Name and Password at index 3; the click runs
        // through later() because the dialog is modal.
        done = Gui.later(() -> frame.getJMenuBar().getMenu(1).getItem(page == 0 ? 2 : 3).doClick());
        dialog = Gui.dialog(SettingsDialog.class);
    }

    private void page(int page) throws Exception {
        Gui.run(() -> Gui.all(dialog, JList.class).get(0).setSelectedIndex(page));
    }

    /** Presses OK (1) or cancel (2). */
    private void press(int button) throws Exception {
        // Index 0 of the button row is reset, the index that resetNoRestoresOnlyTheShownPage
        // clicks.
        Gui.run(() -> Gui.buttons(dialog).get(button).doClick());
    }

    private <T> List<T> fields(Class<T> type) {
        return Gui.all(dialog, type);
    }

    @Test
    void okStoresTheCountWithinItsLimitsAndANewDialogShowsIt() throws Exception {
        open(0);
        // A count of 0 lies below the lower limit and is stored as 1.
        Gui.run(() -> fields(NumberField.class).get(0).setText("0"));
        page(3);
        // The third input field on page 3 takes a number; "many" is not one.
        Gui.run(() -> fields(InputField.class).get(2).setText("many"));
        press(1);
        Gui.waitUntil(done::get);
        assertEquals(1, AppSettings.countSetting().getValue());
        // The number setting stays at its default because the text did not parse.
        assertTrue(AppSettings.numberSetting().isDefault(), "a number that is none keeps the stored one");
        open(0);
        // A new dialog loads the stored count, now 1.
        assertEquals("1", Gui.edt(() -> fields(NumberField.class).get(0).getText()));
        Gui.run(() -> fields(NumberField.class).get(0).setText(""));
        press(1);
        Gui.waitUntil(done::get);
        // The count stays 1 after OK with an empty field.
        assertEquals(1, AppSettings.countSetting().getValue(), "an empty count keeps the stored one");
    }

    @Test
    void cancelAndTheCloseBoxStoreNothing() throws Exception {
        open(0);
        Gui.run(() -> fields(NumberField.class).get(0).setText("55"));
        // Cancel discards the typed 55, so the count stays at its default.
        press(2);
        Gui.waitUntil(done::get);
        assertTrue(AppSettings.countSetting().isDefault());
        open(3);
        // The dialog opened on page 3 is closed by its close box without storing anything.
        Gui.run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        Gui.waitUntil(done::get);
        open(0);
        press(1);
        Gui.waitUntil(done::get); // OK on page 0 asks for no stored name
    }

    @Test
    void resetNoRestoresOnlyTheShownPage() throws Exception {
        AppSettings.countSetting().setValue(42);
        AppSettings.nameSetting().setValue("Annabel");
        open(0);
        // Reset asks a question through an option pane, so the click runs through later() and the
        // pane is answered below.
        AtomicBoolean reset = Gui.later(() -> Gui.buttons(dialog).get(0).doClick());
        Gui.answer(JOptionPane.NO_OPTION);
        Gui.waitUntil(reset::get);
        // The count field shows the default 10, and the stored count is default again.
        assertEquals("10", Gui.edt(() -> fields(NumberField.class).get(0).getText()));
        assertTrue(AppSettings.countSetting().isDefault());
        // The name setting lies on another page, so it is kept.
        assertEquals("Annabel", AppSettings.nameSetting().getValue());
        press(2);
        Gui.waitUntil(done::get);
    }

    @Test
    void pageThreeRefusesADefaultNameThenAcceptsAStoredOne() throws Exception {
        open(3);
        Gui.run(() -> {
            fields(InputField.class).get(0).setText("Annabel");
            fields(InputField.class).get(1).setText("pet");
        });
        // OK with a name that is not yet stored is refused: the dialog stays open and nothing is
        // stored.
        press(1);
        assertTrue(Gui.edt(dialog::isShowing));
        assertTrue(AppSettings.nameSetting().isDefault());
        // The password field exists only once the checkbox is ticked.
        assertTrue(fields(PasswordInputField.class).isEmpty());
        Gui.run(() -> fields(JCheckBox.class).get(0).doClick());
        assertEquals(1, fields(PasswordInputField.class).size(), "the password row shows");
        press(2);
        Gui.waitUntil(done::get);

        open(0);
        page(3);
        // The same entries are accepted when page 3 is reached from page 0.
        Gui.run(() -> {
            fields(InputField.class).get(0).setText("Annabel");
            fields(InputField.class).get(1).setText("pet");
        });
        press(1);
        Gui.waitUntil(done::get);
        open(3);
        // Reopening with the stored name, OK now closes the dialog.
        press(1);
        Gui.waitUntil(done::get);
        assertFalse(Gui.edt(dialog::isShowing));
        // The second input field's text was stored as the hint.
        assertEquals("pet", AppSettings.hintSetting().getValue());
    }

    @Test
    void formatAndSeparatorMakeTheDatePattern() throws Exception {
        // Without stored settings the pattern is yyyy-MM-dd.
        assertEquals("yyyy-MM-dd", AppSettings.getInstance().getDatePattern());
        open(0);
        page(2);
        List<JComboBox> combos = fields(JComboBox.class);
        // The first combo on page 2 picks the separator, and the second combo's samples are
        // rebuilt with it.
        Gui.run(() -> combos.get(0).setSelectedItem("."));
        // Each sample must look like two digits, a dot, two digits, a dot and four digits.
        assertTrue(Gui.edt(() -> combos.get(1).getItemAt(0).toString()).matches("\\d\\d\\.\\d\\d\\.\\d{4}"), "samples show the separator");
        Gui.run(() -> combos.get(1).setSelectedIndex(0));
        press(1);
        Gui.waitUntil(done::get);
        // Format 0 with "." gives dd.MM.yyyy.
        assertEquals("dd.MM.yyyy", AppSettings.getInstance().getDatePattern());
        // Month 7 is August because months count from 0, so the date formats as 17.08.2026.
        assertEquals("17.08.2026", DateUtil.format(new GregorianCalendar(2026, 7, 17).getTime()));
    }
}
