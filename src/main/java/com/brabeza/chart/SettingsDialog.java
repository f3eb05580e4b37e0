/*
 * Shows a modal settings dialog with four pages, picked from a list on its left, and copies values
 * between its controls and AppSettings. showDialogAt first runs loadSettings, which copies every
 * setting into static buffer fields. It then builds the single dialog instance once, or calls
 * refreshFields to push the buffers into the existing controls, and blocks in setVisible until a
 * button hides the dialog. OK runs saveSettings, which reads the controls back into the buffers,
 * clamps them and writes them to AppSettings. Reset writes defaults for one page or all pages and
 * reloads. All state is static and shared by the instance, its listeners and the package-level
 * getters.
 */
package com.brabeza.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatInfo;
import com.brabeza.Settings;

/**
 * A single modal instance handles its own buttons and the size-limit checkbox through
 * actionPerformed, and page switching through valueChanged on the section list.
 */
public class SettingsDialog extends JDialog implements ActionListener, ListSelectionListener {
	
	/**
	 * Created on the first showDialogAt call and reused afterwards, so the controls are built only
	 * once and later openings just refresh them.
	 */
	private static SettingsDialog instance;
	private JButton resetButton, cancelButton, okButton;
	private static JList sectionList;
	// 0 while the dialog is showing, 1 after OK, 2 after cancel or the close box
	public static int result = 2;
	
	/**
	 * Every constant here is AppConstants.getString applied to a key run through decodeChars and
	 * then decodeString. These run during class initialization, before any dialog exists. The OK,
	 * Cancel and Reset strings serve as both button text and action command.
	 */
	private static final String cancelCommand = AppConstants.getString(decodeString(decodeChars("")));
	
	private static final String okCommand = AppConstants.getString(decodeString(decodeChars("")));
	
	private static final String resetCommand = AppConstants.getString(decodeString(decodeChars("")));
	
	/**
	 * These three texts are shown in iconLabel for the three non-empty style choices. Besides
	 * buildDisplayPage, they are reachable through the getters near the end of the class.
	 */
	private static final String secondOptionValue = AppConstants.getString(decodeString(decodeChars("")));
	
    private static final String thirdOptionValue = AppConstants.getString(decodeString(decodeChars("")));
	
	private static final String fourthOptionValue = AppConstants.getString(decodeString(decodeChars("")));

	/**
	 * The page panel currently placed in the dialog's center. selectPage removes it before adding
	 * the next one, so only one page is ever in the center at a time.
	 */
	private static JPanel currentPanel = null;
	/**
	 * Page panels built once by buildPages. Their order matches the list entries, so list index n
	 * selects the page for case n in selectPage.
	 */
	private static FormPanel generalPage = null;
	private static FormPanel displayPage = null;
	private static FormPanel advancedPage = null;
	private static FormPanel namePage = null;

	/**
	 * Columns and row of the last page. refreshPasswordState adds the password label and field to
	 * these columns, or removes them, as the checkbox changes.
	 */
	private static FormPanel leftColumnPanel = null;
	private static FormPanel rightColumnPanel = null;
	private static FormPanel nameGroupPanel = null;

	/**
	 * The page last passed to selectPage. The Reset dialog's No answer resets only this page.
	 */
	private static int selectedPageIndex = 0;
	private static NumberField countField = null;
	private static JRadioButton byCountRadio = null;
	private static JRadioButton bySizeRadio = null;
	private static NumberField sizeField = null;
	private static JComboBox unitCombo = null;
	private static ButtonGroup modeGroup = null;
	private static JCheckBox  rememberCheck = null;
	private static JComboBox styleCombo = null;
	private static JCheckBox enableCheck = null;
	private static JLabel iconLabel = null;
	private static JRadioButton radioNone = null;
	private static JRadioButton radioFirst = null;
	private static JRadioButton radioSecond = null;
	private static JRadioButton radioThird = null;
	private static ButtonGroup styleGroup = null;
	private static JComboBox formatCombo = null;
	private static JComboBox dateCombo = null;
	private static JRadioButton formatRadioOne = null;
	private static JRadioButton formatRadioTwo = null;
	private static JRadioButton formatRadioThree = null;
	private static ButtonGroup formatGroup = null;
	private static JCheckBox showSecondsCheck = null;
	private static JCheckBox sizeLimitCheck = null;
	private static JCheckBox extraCheck = null;
	private static InputField nameField = null;
	private static InputField hintField = null;
	private static InputField numberField = null;
	private static JPasswordField passwordField = null;
	private static JCheckBox passwordCheck = null;
	private static JLabel passwordLabel = null;
	private static Dimension fieldSize = new Dimension(180, 20);
	/**
	 * Buffered copies of the settings. loadSettings fills them from AppSettings, the build methods
	 * and refreshFields show them, and saveSettings refills them from the controls before writing
	 * them back.
	 */
	private static String modeValue;
	private static int countValue;
	private static int sizeValue;
	private static int secondSizeValue;
	private static String styleValue;
	private static boolean enableValue;
	private static boolean rememberValue;
	private static String styleChoice;
	private static boolean sizeLimitValue;
	private static boolean extraValue;
	private static String formatValue;
	private static String formatKey;
	private static String separatorValue;
	private static boolean showSecondsValue;
	private static String nameValue;
	private static String hintValue;
	private static int numberValue;
	private static String passwordValue;
	/**
	 * Set only when the dialog is opened at page 3. While set, saveSettings refuses to save unless
	 * the name and hint pass the length checks. Every exit path clears it, as does Reset.
	 */
	private static boolean pageChosenFlag = false;

	/**
	 * These are the texts and action commands of the three date-order radios. saveSettings
	 * compares the selected command against them to pick a format key from labels.
	 */
	private static final String formatOneKey = AppConstants.getString(decodeString(decodeChars("")));
	
    private static final String formatTwoKey = AppConstants.getString(decodeString(decodeChars("")));
	
	private static final String formatThreeKey = AppConstants.getString(decodeString(decodeChars("")));
	
	/**
	 * A table of decoded keys addressed by index throughout the class. Some entries go through
	 * AppConstants.getString before use and some are compared or shown raw, so when changing an
	 * index, check how each use site treats it.
	 */
	private static final String[] labels = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
											 decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};


	/**
	 * Opens the dialog at page 0.
	 */
	public static boolean showDialog(Frame parent) {
		return showDialogAt(parent, 0);
	}
	
	/**
	 * Returns true as soon as the dialog has been shown and closed; callers read result to tell OK
	 * (1) from Cancel (2). A call made while result is 0, that is while the dialog is already up,
	 * returns true at once without opening a second one.
	 */
	public static boolean showDialogAt(Frame parent, int page) {
		if(SettingsDialog.result == 0) {
			return true;
		}
		// loadSettings as written always returns true, so the else branch below is reached only if
		// that changes.
		if(loadSettings()) {
			// mark the dialog as showing so nested calls return at once
			SettingsDialog.result = 0;
			
			// create dialog object if necessary
			if(null == instance) {
				// The constructor's initLayout reads the buffer fields just loaded and ends with
				// refreshFields, so a new dialog starts populated.
				instance = new SettingsDialog(parent);
				if(RuntimeFlags.active) {
					refreshFields();
				}
			} else {
				refreshFields();
			}
			// Only opening directly at page 3 arms the name and hint check in saveSettings;
			// switching to that page through the list does not.
			if(page == 3) {
				pageChosenFlag = true;
			}
			// The page is chosen before setVisible because the dialog is modal and
			// setVisible(true) blocks until the dialog is hidden.
			instance.selectPage(page);
			instance.setLocationRelativeTo(parent);
			instance.setVisible(true);
			// closed by its close box: as cancel
			if(SettingsDialog.result == 0) {
				pageChosenFlag = false;
				SettingsDialog.result = 2;
			}
			return true;
		} else {
			SettingsDialog.result = 2;
			return false;
		}
	}
	
	/**
	 * The final true makes the dialog modal, which is what lets showDialogAt read result after
	 * setVisible returns.
	 */
	private SettingsDialog(Frame parent) {
		super(parent, AppConstants.getString(labels[28]), true);
		initLayout();
	}

	/**
	 * Reads every setting into the buffer fields and then refreshes the date-sample combo. It
	 * writes nothing back, so calling it again simply discards any unsaved edits held in the
	 * buffers.
	 */
	private static boolean loadSettings() {
		
		// general and display settings
		modeValue	 = AppSettings.modeSetting().getValue();
		countValue	 = AppSettings.countSetting().getValue();
		sizeValue	 = AppSettings.sizeSetting().getValue();
		secondSizeValue	= AppSettings.secondSizeSetting().getValue();
		styleValue	 = AppSettings.styleSetting().getValue();
		enableValue	 = AppSettings.enableSetting().getValue();
		rememberValue = AppSettings.rememberSetting().getValue();
		styleChoice	 = AppSettings.styleChoiceSetting().getValue();
		sizeLimitValue = AppSettings.sizeLimitSetting().getValue();
		extraValue	 = AppSettings.extraSetting().getValue();
		
		// advanced settings
		showSecondsValue = AppSettings.showSecondsSetting().getValue();
		
		Settings settings = SPVFrame.getSettings();
		// The date format comes from the frame's DateFormatInfo only when the show-seconds setting
		// is on and that info exists; otherwise the three stored date settings are used as they
		// are.
		if(showSecondsValue && null != settings && null != settings.getDateFormatInfo()) {
			DateFormatInfo options = settings.getDateFormatInfo();
			String orderKey;
			// The mapping is FORMAT_FIRST to formatOneKey and labels[2], FORMAT_SECOND to
			// formatTwoKey and labels[1], and anything else to formatThreeKey and labels[0]. This
			// is the same pairing saveSettings uses. When RuntimeFlags.active is true, each case
			// falls through to the default.
			switch(options.getFormatFirst()) {
				case FORMAT_FIRST:
					orderKey = formatOneKey;
					formatKey = labels[2];
					if(!RuntimeFlags.active) {
						break;
					}
				case FORMAT_SECOND:
					orderKey = formatTwoKey;
					formatKey = labels[1];
					if(!RuntimeFlags.active) {
						break;
					}
				default:
					orderKey = formatThreeKey;
					formatKey = labels[0];
					break;
			}
			// options.getValue() is treated as an index into the samples for the chosen order, the
			// same way saveSettings passes the date combo's selected index.
			formatValue = DateUtil.formatForIndex(options.getValue(), orderKey);
			separatorValue = options.getDateSeparator();
			if(RuntimeFlags.active) {
				formatValue = AppSettings.dateFormatSetting().getValue();
				separatorValue = AppSettings.separatorSetting().getValue();
				formatKey = AppSettings.formatKeySetting().getValue();
			}
		} else {
			formatValue = AppSettings.dateFormatSetting().getValue();
			separatorValue = AppSettings.separatorSetting().getValue();
			formatKey = AppSettings.formatKeySetting().getValue();
		}
		
		// fourth page settings
		nameValue	 = AppSettings.nameSetting().getValue();
		hintValue	 = AppSettings.hintSetting().getValue();
		numberValue	 = AppSettings.numberSetting().getValue();
		passwordValue  = AppSettings.passwordSetting().getValue();

		// populate choices
		refreshDateCombo();

		return true;
	}
	
	/**
	 * Returns false only when the page-3 check fails. In that case nothing reaches AppSettings,
	 * although nameValue, hintValue and numberValue have already been overwritten from the fields.
	 * On success it writes every buffer back.
	 */
	private static boolean saveSettings() {
		// save values
		nameValue = nameField.getText();
		hintValue = hintField.getText();
		try {
			// On NumberFormatException numberValue keeps its loaded value, so non-numeric text is
			// silently ignored.
			numberValue = Integer.parseInt(numberField.getText());
		} catch(NumberFormatException x) {
			// not a number: keep the last one
		}
		// The name test uses the stored setting's isDefault, not the typed text, so a new name is
		// rejected until one has been saved. Example: name "abcde" (5 characters) or hint "ab" (2
		// characters) fails, logs labels[30] at level 20 and keeps the dialog open.
		if(pageChosenFlag == true && (AppSettings.nameSetting().isDefault() || nameValue.length() < 6 || hintValue.length() < 3)) {
			Log.write(20, labels[30]);
			return false;
		}
		// The typed password is kept only while its checkbox is ticked; otherwise the stored
		// password becomes the default again.
		if(passwordCheck.isSelected()) {
			passwordValue = new String(passwordField.getPassword());
			if(RuntimeFlags.active) {
				passwordValue = AppSettings.passwordSetting().getDefaultValue();
			}
		} else {
			passwordValue = AppSettings.passwordSetting().getDefaultValue();
		}
		
		modeValue = modeGroup.getSelection().getActionCommand();
		// In size mode, the unit combo decides which buffer receives the number and which raw key
		// becomes the mode. The first unit stores sizeValue with labels[4]; the other stores
		// secondSizeValue with labels[7]. An empty field counts as 1. In count mode the mode stays
		// the radio's action command.
		if(modeValue.equals(AppConstants.getString(labels[9]))) {
			// check combo value
			String unit = (String)unitCombo.getSelectedItem();
			String num = sizeField.getText();
			if(unit.equals(AppConstants.getString(labels[8]))) {
				sizeValue = ((num.length() > 0)? Integer.parseInt(num) : 1);
				modeValue = labels[4];
				if(RuntimeFlags.active) {
					secondSizeValue = ((num.length() > 0)? Integer.parseInt(num) : 1);
					modeValue = labels[7];
				}
			} else {
				secondSizeValue = ((num.length() > 0)? Integer.parseInt(num) : 1);
				modeValue = labels[7];
			}
		}
			
		try {
			// An unparsable count leaves countValue as loaded, and the clamp further down still
			// applies.
			countValue = Integer.parseInt(countField.getText());
		} catch(NumberFormatException x) {
			// left empty: the stored count stays
		}
		styleValue = (String)styleCombo.getSelectedItem();
		enableValue = enableCheck.isSelected();
		rememberValue = rememberCheck.isSelected();
		styleChoice = styleGroup.getSelection().getActionCommand();
		sizeLimitValue = sizeLimitCheck.isSelected();
		extraValue = extraCheck.isSelected();
		formatKey = formatGroup.getSelection().getActionCommand();
		// The chosen order radio maps to the same raw keys that loadSettings and refreshDateCombo
		// use. The key is stored at once, before the clamps below run.
		String dateKey;
		if(formatKey.equals(formatOneKey)) {
			dateKey = labels[2];
			if(RuntimeFlags.active) {
				dateKey = labels[0];
			}
		} else if(formatKey.equals(formatTwoKey)) {
			dateKey = labels[1];
			if(RuntimeFlags.active) {
				dateKey = labels[0];
			}
		} else {
			dateKey = labels[0];
		}
		AppSettings.formatKeySetting().setValue(dateKey);
		// The combo's position, not its text, is stored, converted by DateUtil for the chosen
		// order.
		formatValue = DateUtil.formatForIndex(dateCombo.getSelectedIndex(), dateKey);
		separatorValue = (String)formatCombo.getSelectedItem();
		showSecondsValue = showSecondsCheck.isSelected();
		
		// Example: a count of 0 becomes 1 and 250 becomes 100. Both sizes are only raised to 1 and
		// have no upper bound here.
		if(countValue < 1) {
			countValue = 1;
		}
		if(countValue > 100) {
			countValue = 100;
		}
		if(sizeValue < 1) {
			sizeValue = 1;
		}
		if(secondSizeValue < 1) {
			secondSizeValue = 1;
		}
	
		// re-save all settings
		AppSettings.modeSetting().setValue(modeValue);
		AppSettings.countSetting().setValue(countValue);
		AppSettings.sizeSetting().setValue(sizeValue);
		AppSettings.secondSizeSetting().setValue(secondSizeValue);
		AppSettings.styleSetting().setValue(styleValue);
		AppSettings.enableSetting().setValue(enableValue);
		AppSettings.rememberSetting().setValue(rememberValue);
		AppSettings.styleChoiceSetting().setValue(styleChoice);
		AppSettings.dateFormatSetting().setValue(formatValue);
		AppSettings.separatorSetting().setValue(separatorValue);
		AppSettings.separatorSetting().setValue(separatorValue);
		AppSettings.showSecondsSetting().setValue(showSecondsValue);
		AppSettings.sizeLimitSetting().setValue(sizeLimitValue);
		AppSettings.extraSetting().setValue(extraValue);
		AppSettings.nameSetting().setValue(nameValue);
		AppSettings.hintSetting().setValue(hintValue);
		AppSettings.numberSetting().setValue(numberValue);
		AppSettings.passwordSetting().setValue(passwordValue);
		return true;
	}

	/**
	 * Dispatches on the source component, not the action command. When RuntimeFlags.active is
	 * false, each button branch returns after its own work; otherwise control continues into the
	 * later checks.
	 */
	public void actionPerformed(final ActionEvent e) {
		
		if(e.getSource() == cancelButton) {
			pageChosenFlag = false;
			// result is set after hiding, which still takes effect: the blocked setVisible(true)
			// in showDialogAt returns only after this handler finishes.
			setVisible(false);
			result = 2;
			if(!RuntimeFlags.active) {
				return;
			}
		}
		
		if(e.getSource() == okButton) {
			// A failed save returns without hiding, so the user can correct the name or hint and
			// press OK again.
			if(saveSettings() == true) {
				pageChosenFlag = false;
				setVisible(false);
				result = 1;
				if(!RuntimeFlags.active) {
					return;
				}
			} else {
				return;
			}
		}

		if(e.getSource() == resetButton) {
			pageChosenFlag = false;
			String name = AppConstants.getString(labels[31]);
			String text = AppConstants.getString(labels[33]);
			// Yes resets every page, No only the current one, and any other answer, including
			// closing the prompt, changes nothing. Reset writes defaults into AppSettings
			// immediately, so a later Cancel does not undo it.
			int output = JOptionPane.showConfirmDialog(this, name + text, AppConstants.getString(labels[34]), JOptionPane.YES_NO_CANCEL_OPTION);
			switch(output) {
				case JOptionPane.YES_OPTION:
					// reset all sections
					resetSection(0);
					resetSection(1);
					resetSection(2);
					resetSection(3);
					currentPanel.revalidate();
					currentPanel.repaint();
					if(RuntimeFlags.active) {
						resetSection(selectedPageIndex);
						currentPanel.revalidate();
						currentPanel.repaint();
					}
					break;
				case JOptionPane.NO_OPTION:
					// reset only the current section
					resetSection(selectedPageIndex);
					currentPanel.revalidate();
					currentPanel.repaint();
					break;
				default:
					// cancel reset
					break;
			}
			if(!RuntimeFlags.active) {
				return;
			}
		}

		// The size-limit checkbox is the only non-button control that registers this dialog as its
		// listener.
		if(e.getSource() == sizeLimitCheck) {
			// toggle remaining radio states
			updateRadioStates();
			if(sizeLimitCheck.isSelected()) {
				Log.write(10, labels[32]);
			}
		}
	}
	
	/**
	 * Ticking the size-limit checkbox disables all four style radios, and clearing it enables them
	 * again; their selection is kept either way.
	 */
	private static void updateRadioStates() {
		boolean sizeLimited = sizeLimitCheck.isSelected();
		radioNone.setEnabled(!sizeLimited);
		radioFirst.setEnabled(!sizeLimited);
		radioSecond.setEnabled(!sizeLimited);
		radioThird.setEnabled(!sizeLimited);
	}

	/**
	 * Swaps the center panel and syncs the list. An index outside 0 to 3 leaves currentPanel
	 * unchanged, and it is re-added.
	 */
	private void selectPage(int page) {
		if(null != currentPanel) {
			getContentPane().remove(currentPanel);
		}
		selectedPageIndex = page;
		// When RuntimeFlags.active is false, each case breaks; otherwise the cases fall through
		// toward page 3.
		switch(selectedPageIndex) {
			case 0:
				currentPanel = generalPage;
				if(!RuntimeFlags.active) {
					break;
				}
			case 1:
				currentPanel = displayPage;
				if(!RuntimeFlags.active) {
					break;
				}
			case 2:
				currentPanel = advancedPage;
				if(!RuntimeFlags.active) {
					break;
				}
			case 3:
				currentPanel = namePage;
				break;
		}
		getContentPane().add(currentPanel, BorderLayout.CENTER);
		// When the index differs from the list's current one, this fires valueChanged, which calls
		// selectPage again with the same index. That second call changes no selection and so ends
		// the recursion.
		sectionList.setSelectedIndex(selectedPageIndex);
		currentPanel.revalidate();
		currentPanel.repaint();
	}

	/**
	 * Can fire several times for one click, since adjusting events are not filtered. This is
	 * harmless because selectPage with the same index yields the same state.
	 */
	public void valueChanged(final ListSelectionEvent e) {
		selectPage(sectionList.getSelectedIndex());
	}
	
	/**
	 * Case n restores the defaults of the settings shown on page n. The separator and format-key
	 * settings are not reset by any case.
	 */
	private void resetSection(int number) {

		// restore the defaults of the settings shown on the given page
		switch(number) {
			case 0:  AppSettings.modeSetting().reset();
						AppSettings.countSetting().reset();
						AppSettings.sizeSetting().reset();
						AppSettings.secondSizeSetting().reset();
						AppSettings.styleSetting().reset();
						AppSettings.enableSetting().reset();
						AppSettings.rememberSetting().reset();
						// When RuntimeFlags.active is false, each case breaks after its own page;
						// otherwise execution continues into the next case.
						if(!RuntimeFlags.active) {
							break;
						}
			case 1:	AppSettings.styleChoiceSetting().reset();
						AppSettings.sizeLimitSetting().reset();
						AppSettings.extraSetting().reset();
						if(!RuntimeFlags.active) {
							break;
						}
			case 2:	AppSettings.dateFormatSetting().reset();
						AppSettings.showSecondsSetting().reset();
						if(!RuntimeFlags.active) {
							break;
						}
			case 3:	AppSettings.nameSetting().reset();
						AppSettings.hintSetting().reset();
						AppSettings.numberSetting().reset();
						AppSettings.passwordSetting().reset();
						break;
			default:
						break;
		}
		
		// reload the stored values
		loadSettings();

		// re-populate the controls
		refreshFields();
	}

	/**
	 * Pushes the buffer fields into the controls. It requires that buildPages has created every
	 * control, since it dereferences them all without null checks.
	 */
	private static void refreshFields() {
		boolean byCount = modeValue.equals(AppConstants.getString(labels[18]));
		byCountRadio.setSelected(byCount);
		bySizeRadio.setSelected(!byCount);
		countField.setText(Integer.toString(countValue));
		// In the second size mode the field shows secondSizeValue; otherwise it shows sizeValue.
		// This matches the buffer that saveSettings fills for each unit.
		if(modeValue.equals(labels[7])) {
			sizeField.setText(Integer.toString(secondSizeValue));
			unitCombo.setSelectedItem(labels[7]);
			if(RuntimeFlags.active) {
				sizeField.setText(Integer.toString(sizeValue));
				unitCombo.setSelectedItem(labels[4]);
			}
		} else {
			sizeField.setText(Integer.toString(sizeValue));
			unitCombo.setSelectedItem(labels[4]);
		}
		styleCombo.setSelectedItem(styleValue);
		enableCheck.setSelected(enableValue);
		rememberCheck.setSelected(rememberValue);
		// Matching is tried in order against labels[23], labels[25] and labels[24], selecting the
		// first, second or third style radio. Any other value selects radioNone. When
		// RuntimeFlags.active is false, the first match leaves the block.
		styleRadios: {
			if(styleChoice.equals(AppConstants.getString(labels[23]))) {
				radioFirst.setSelected(true);
				if(!RuntimeFlags.active) {
					break styleRadios;
				}
			}
			if(styleChoice.equals(AppConstants.getString(labels[25]))) {
				radioSecond.setSelected(true);
				if(!RuntimeFlags.active) {
					break styleRadios;
				}
			}
			if(styleChoice.equals(AppConstants.getString(labels[24]))) {
				radioThird.setSelected(true);
				if(RuntimeFlags.active) {
					radioNone.setSelected(true);
				}
			} else { 
				radioNone.setSelected(true);
			}
		}
		// determine state of radios
		String dateFormat = AppSettings.formatKeySetting().getValue();
		
		// The radios follow the stored format key, not the buffered formatKey. A key matching none
		// of the three leaves them all unselected.
		formatRadioOne.setSelected(dateFormat.equals(labels[2]));
		formatRadioTwo.setSelected(dateFormat.equals(labels[1]));
		formatRadioThree.setSelected(dateFormat.equals(labels[0]));
		
		// DateUtil.selectedFormatIndex returns -1 when no stored format matches a sample; the
		// combo then falls back to the default format for the stored key.
		int formatIndex = DateUtil.selectedFormatIndex();
		if(formatIndex != -1) {
			dateCombo.setSelectedIndex(formatIndex);
			if(RuntimeFlags.active) {
				dateCombo.setSelectedItem(DateUtil.defaultFormat(AppSettings.formatKeySetting().getValue()));
			}
		} else {
			dateCombo.setSelectedItem(DateUtil.defaultFormat(AppSettings.formatKeySetting().getValue()));
		}
		
		String separator = AppSettings.separatorSetting().getValue();
		formatCombo.setSelectedItem(separator);
		sizeLimitCheck.setSelected(sizeLimitValue);
		updateRadioStates();
		extraCheck.setSelected(extraValue);
		nameField.setText(nameValue);
		hintField.setText(hintValue);
		numberField.setText(Integer.toString(numberValue));
		// A stored default password is shown as an empty field with the checkbox cleared; any
		// other value ticks the checkbox and adds the password row.
		if(AppSettings.passwordSetting().isDefault()) {
			passwordValue = "";
		}
		passwordCheck.setSelected(!passwordValue.equals(""));
		passwordField.setText(passwordValue);
		refreshPasswordState();
	}

	/**
	 * Builds the whole dialog. The build methods read modeValue, styleChoice and the other
	 * buffers, so loadSettings must have run first, as showDialogAt ensures.
	 */
	private void initLayout() {
		// initialize
		setResizable(false);
		setSize((int)AppSupport.scaled(430), (int)AppSupport.scaled(320));
		
		// create list
		Vector<String> sectionsData = new Vector<String>();
		// List entries are added in page order, so a list index equals the page number used by
		// selectPage.
		sectionsData.add(AppConstants.getString(labels[46]));
		sectionsData.add(AppConstants.getString(labels[44]));
		sectionsData.add(AppConstants.getString(labels[42]));
		sectionsData.add(AppConstants.getString(labels[37]));
		sectionList = new JList(sectionsData);
		JScrollPane scrollPane = new JScrollPane(sectionList);
		scrollPane.setPreferredSize(new Dimension(120, 40));
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel listPane = new JPanel();
		listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
		JLabel headerLabel = new JLabel(AppConstants.getString(labels[45]));
		headerLabel.setLabelFor(sectionList);
		listPane.add(headerLabel);
		listPane.add(Box.createRigidArea(new Dimension(0, 5)));
		listPane.add(scrollPane);
		listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// build all pages
		buildPages();
		selectPage(0);

		// create button pane
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		resetButton = createButton(resetCommand);
		cancelButton = createButton(cancelCommand);
		okButton = createButton(okCommand);
		buttonPane.add(resetButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(okButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(cancelButton);
		
		// add main panes to dialog
		Container contentPane = getContentPane();
		contentPane.add(listPane, BorderLayout.WEST);
		contentPane.add(currentPanel, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		// final initialization
		sectionList.addListSelectionListener(this);
		// Makes Enter trigger OK and so run saveSettings.
		getRootPane().setDefaultButton(okButton);
		refreshFields();
	}

	private void buildPages() {
		// Example: if AppSupport.scaled(220) returns 220, the row width is 286 with a supported
		// locale and 220 otherwise; the height is always 30 and the gap 12.
		double scaleFactor = AppSupport.isSupportedLocale() ? 1.3 : 1.0;
		Dimension componentSize = new Dimension((int)(AppSupport.scaled(220) * scaleFactor), 30);
		int gapSize = 12;
		buildGeneralPage(componentSize, gapSize);
		buildDisplayPage(componentSize, gapSize);
		buildAdvancedPage(componentSize, gapSize);
		buildNamePage(componentSize, gapSize);
	}
	
	/**
	 * Labels go in the left column and fields in the right, one row per value. The password row is
	 * not added here; refreshPasswordState adds or removes it according to the checkbox.
	 */
	private void buildNamePage(final Dimension componentSize, final int gapSize) {
		namePage = createPagePanel();
		int leftWidth = (int)AppSupport.scaled(65);
		int rightWidth = (int)AppSupport.scaled(160);
		int height = (int)AppSupport.scaled(150);
		int labelGap = (int)AppSupport.scaled(15);
		leftColumnPanel = new FormPanel(new Dimension(leftWidth, height), BoxLayout.Y_AXIS);
		rightColumnPanel = new FormPanel(new Dimension(rightWidth, height), BoxLayout.Y_AXIS);
		nameGroupPanel = new FormPanel(new Dimension((int)componentSize.getWidth(), 200), BoxLayout.X_AXIS);
		
		leftColumnPanel.addComponent(AppSupport.createVerticalGap((int)AppSupport.scaled(4)));
		leftColumnPanel.addLabel(AppConstants.getString(labels[35]));
		leftColumnPanel.addComponent(AppSupport.createVerticalGap(labelGap));
		nameField = new InputField(this, null);
		rightColumnPanel.addComponent(nameField);
		rightColumnPanel.addComponent(AppSupport.createDefaultVerticalGap());
		
		leftColumnPanel.addLabel(AppConstants.getString(labels[38]));
		leftColumnPanel.addComponent(AppSupport.createVerticalGap(labelGap));
		hintField = new InputField(this, null);
		rightColumnPanel.addComponent(hintField);
		rightColumnPanel.addComponent(AppSupport.createDefaultVerticalGap());

		leftColumnPanel.addLabel(AppConstants.getString(labels[39]));
		leftColumnPanel.addComponent(AppSupport.createVerticalGap(labelGap));
		numberField = new InputField(this, null);
		rightColumnPanel.addComponent(numberField);
		rightColumnPanel.addComponent(AppSupport.createDefaultVerticalGap());
		passwordField = new PasswordInputField(this, null);
		passwordField.enableInputMethods(true);
		passwordCheck = new JCheckBox(AppConstants.getString(labels[36]));
		passwordCheck.addActionListener(new PasswordCheckListener(this));

		// labels[19] is appended raw as a suffix, the same suffix given to the mode radios.
		passwordLabel = new JLabel(AppConstants.getString(labels[40]) + labels[19]);
		nameGroupPanel.addComponent(leftColumnPanel);
		nameGroupPanel.addComponent(rightColumnPanel);
		namePage.addComponents(new Component[]{
								createBoldLabel(AppConstants.getString(labels[37])),
								Box.createVerticalStrut(gapSize),
								nameGroupPanel,
								passwordCheck});
	}
	
	/**
	 * Safe to call repeatedly: Container.add moves a component already in the same container
	 * rather than duplicating it, and removing an absent component does nothing.
	 */
	private static void refreshPasswordState() {
		if(passwordCheck.isSelected()) {
			leftColumnPanel.addComponent(passwordLabel);
			rightColumnPanel.addComponent(passwordField);
			if(RuntimeFlags.active) {
				leftColumnPanel.remove(passwordLabel);
				rightColumnPanel.remove(passwordField);
			}
		} else {
			leftColumnPanel.remove(passwordLabel);
			rightColumnPanel.remove(passwordField);
		}
		leftColumnPanel.revalidate();
		leftColumnPanel.repaint();
		nameGroupPanel.revalidate();
		nameGroupPanel.repaint();
	}
				
	/**
	 * Builds the count row, the size row with its unit combo, and the remaining rows. The two mode
	 * radios are placed in modeGroup only after their initial selection is set.
	 */
	private void buildGeneralPage(final Dimension componentSize, final int gapSize) {
		generalPage = createPagePanel();
		FormPanel countPane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		FormPanel sizePanel = new FormPanel(componentSize, BoxLayout.X_AXIS);
		FormPanel rememberPane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		FormPanel stylePane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		FormPanel enablePane = new FormPanel(componentSize, BoxLayout.X_AXIS);

		byCountRadio = countPane.addRadioButton(AppConstants.getString(labels[18]), modeValue.equals(AppConstants.getString(labels[18])));
		
		StringBuffer countText = new StringBuffer(byCountRadio.getText());
		countText.append(labels[19]);
		byCountRadio.setText(countText.toString());
		countPane.addLabel(AppConstants.getString(labels[17]));
		// The arguments 1 and 100 match the bounds that saveSettings clamps the count to.
		countField = countPane.addNumberField(Integer.toString(countValue), 1, 100, 3);
		countPane.addLabel(AppConstants.getString(labels[14]));
		countPane.setLayout(new BoxLayout(countPane, BoxLayout.X_AXIS));

		// Sizes below 1 are shown as 0 here, while saveSettings stores at least 1.
		if(sizeValue < 1) {
			sizeValue = 0;
		}
		if(secondSizeValue < 1) {
			secondSizeValue = 0;
		}

		bySizeRadio = sizePanel.addRadioButton(AppConstants.getString(labels[9]), modeValue.equals(labels[4]) || modeValue.equals(labels[7]));
		
		StringBuffer sizeText = new StringBuffer(bySizeRadio.getText());
		sizeText.append(labels[19]);
		bySizeRadio.setText(sizeText.toString());
		sizePanel.addLabel(AppConstants.getString(labels[5]));
		Vector<String> comboData = new Vector<String>();
		comboData.add(AppConstants.getString(labels[8]));
		comboData.add(AppConstants.getString(labels[16]));
		String size;
		String name;
		// The unit combo starts on the second item only in the labels[7] mode, showing
		// secondSizeValue; otherwise it starts on the first item with sizeValue.
		if(modeValue.equals(labels[7])) {
			size = Integer.toString(secondSizeValue);
			name = AppConstants.getString(labels[16]);
			if(RuntimeFlags.active) {
				size = Integer.toString(sizeValue);
				name = AppConstants.getString(labels[8]);
			}
		} else {
			size = Integer.toString(sizeValue);
			name = AppConstants.getString(labels[8]);
		}
		sizeField = sizePanel.addNumberField(size, 1, 100, 3);
		sizePanel.addLabel(" ");
		unitCombo = sizePanel.addComboBox(comboData, name);
		unitCombo.addItemListener(new ComboItemListener(this));

		// This overrides the initial selections given above: exactly one radio ends up selected,
		// determined only by the count-mode test.
		boolean byCount = modeValue.equals(AppConstants.getString(labels[18]));
		byCountRadio.setSelected(byCount);
		bySizeRadio.setSelected(!byCount);
		modeGroup = new ButtonGroup();
		modeGroup.add(byCountRadio);
		modeGroup.add(bySizeRadio);
		
		rememberCheck = rememberPane.addCheckBox(AppConstants.getString(labels[3]), rememberValue);
		comboData = new Vector<String>();
		comboData.add(AppConstants.getString(labels[15]));
		comboData.add(AppConstants.getString(labels[12]));
		stylePane.addLabel(AppConstants.getString(labels[11]));
		styleCombo = stylePane.addComboBox(comboData, styleValue);
		stylePane.addLabel(AppConstants.getString(labels[13]));
		enableCheck = enablePane.addCheckBox(AppConstants.getString(labels[10]), enableValue);
		generalPage.addComponents(new Component[] {
							createBoldLabel(AppConstants.getString(labels[6])),
							Box.createVerticalStrut(gapSize),
							countPane,
							sizePanel,
							rememberPane,
							stylePane,
							enablePane});
	}
	
	/**
	 * Builds the display page with the style icon label, the four style radios, and the size-limit
	 * and extra checkboxes.
	 */
	private void buildDisplayPage(final Dimension componentSize, final int gapSize) {
		displayPage = createPagePanel();
		FormPanel choicePane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		String choice0 = AppConstants.getString(labels[21]);
		String choice1 = AppConstants.getString(labels[23]);
		String choice2 = AppConstants.getString(labels[25]);
		String choice3 = AppConstants.getString(labels[24]);
		String initialIcon = "";
		// The label starts empty for the labels[21] choice and shows one of the three option texts
		// for the other choices. When RuntimeFlags.active is false, the first match leaves the
		// block.
		iconText: {
			if(styleChoice.equals(choice0)) {
				initialIcon = "";
				if(!RuntimeFlags.active) {
					break iconText;
				}
			}
			if(styleChoice.equals(choice1)) {
				initialIcon = secondOptionValue;
				if(!RuntimeFlags.active) {
					break iconText;
				}
			}
			if(styleChoice.equals(choice2)) {
				initialIcon = thirdOptionValue;
				if(!RuntimeFlags.active) {
					break iconText;
				}
			}
			if(styleChoice.equals(choice3)) {
				initialIcon = fourthOptionValue;
			}
		}
		iconLabel = choicePane.addIconLabel(initialIcon, new ImageIcon(AppSupport.getDataDirectory() + labels[26]));
		radioNone = choicePane.addRadioButton(choice0, styleChoice.equals(choice0));
		radioFirst = choicePane.addRadioButton(choice1, styleChoice.equals(choice1));
		radioSecond = choicePane.addRadioButton(choice2, styleChoice.equals(choice2));
		radioThird = choicePane.addRadioButton(choice3, styleChoice.equals(choice3));
		styleGroup = new ButtonGroup();
		styleGroup.add(radioNone);
		styleGroup.add(radioFirst);
		styleGroup.add(radioSecond);
		styleGroup.add(radioThird);
		radioNone.addActionListener(new NoneRadioListener(this));
		radioFirst.addActionListener(new FirstRadioListener(this));
		radioSecond.addActionListener(new SecondRadioListener(this));
		radioThird.addActionListener(new ThirdRadioListener(this));
		FormPanel sizeLimitPane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		sizeLimitCheck = sizeLimitPane.addCheckBox(AppConstants.getString(labels[27]), sizeLimitValue);
		sizeLimitCheck.addActionListener(this);
		FormPanel extraPane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		extraCheck = extraPane.addCheckBox(AppConstants.getString(labels[20]), extraValue);
		displayPage.addComponents(new Component[] {
				createBoldLabel(AppConstants.getString(labels[22])),
				Box.createVerticalStrut(gapSize),
				iconLabel,
				radioNone,
				radioFirst,
				radioSecond,
				radioThird,
				sizeLimitPane,
				extraPane});
	}
		
	/**
	 * The three order radios start unselected; refreshFields, called at the end of initLayout,
	 * selects the one matching the stored key.
	 */
	private void buildAdvancedPage(final Dimension componentSize, final int gapSize) {
		advancedPage = createPagePanel();
		advancedPage.add(createBoldLabel(AppConstants.getString(labels[42])));
		advancedPage.add(Box.createVerticalStrut(gapSize));
		advancedPage.addLabel(AppConstants.getString(labels[48]));
		formatRadioOne = advancedPage.addRadioButton(formatOneKey, false);
		formatRadioTwo = advancedPage.addRadioButton(formatTwoKey, false);
		formatRadioThree = advancedPage.addRadioButton(formatThreeKey, false);
		DateListListener listener = new DateListListener(this);
		formatRadioOne.addActionListener(listener);
		formatRadioTwo.addActionListener(listener);
		formatRadioThree.addActionListener(listener);
		formatGroup = new ButtonGroup();
		formatGroup.add(formatRadioOne);
		formatGroup.add(formatRadioTwo);
		formatGroup.add(formatRadioThree);
		String dateFormat = AppSettings.dateFormatSetting().getValue();
		String curSeparator = AppSettings.separatorSetting().getValue();
		// The date samples are built from the current time for the stored format key;
		// refreshDateCombo rebuilds them whenever loadSettings runs.
		Vector<String> dateVec = DateUtil.formatSamples(Calendar.getInstance().getTime(), AppSettings.formatKeySetting().getValue());
		FormPanel datePane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		dateCombo = datePane.addComboBox(dateVec, dateFormat);
		FormPanel separatorPane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		separatorPane.addLabel(labels[49]);
		formatCombo = separatorPane.addComboBox(AppConstants.separators, curSeparator);
		// The listener receives the separator that was current when the page was built.
		formatCombo.addItemListener(new SeparatorItemListener(this, curSeparator));
		advancedPage.add(separatorPane);
		advancedPage.add(datePane);
		advancedPage.add(Box.createVerticalStrut(gapSize));
		FormPanel showSecondsPane = new FormPanel(componentSize, BoxLayout.X_AXIS);
		showSecondsCheck = showSecondsPane.addCheckBox(labels[47], showSecondsValue);
		advancedPage.add(showSecondsCheck);
	}
	
	/**
	 * Every page shares this size and border, with a larger top margin of 25.
	 */
	private FormPanel createPagePanel() {
		FormPanel pagePanel = new FormPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
		pagePanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
		return pagePanel;
	}

	/**
	 * The button's label also serves as its action command, but actionPerformed identifies buttons
	 * by source.
	 */
	private JButton createButton(String command) {
		JButton jButton = new JButton(command);
		jButton.setActionCommand(command);
		jButton.addActionListener(this);
		return jButton;
	}

	/**
	 * Keeps the default font's family and size and changes only the style to bold.
	 */
	private JLabel createBoldLabel(String text) {
		JLabel boldLabel = new JLabel(text);
		boldLabel.setFont(new Font(boldLabel.getFont().getName(), Font.BOLD, boldLabel.getFont().getSize()));
		return boldLabel;
	}
	
	/**
	 * Rebuilds the date samples for the order the radios currently show, mapping radio one to
	 * labels[2], radio two to labels[1] and otherwise labels[0]. The null check covers the first
	 * loadSettings call, made before any control exists.
	 */
	private static void refreshDateCombo() {
		if(null != dateCombo) {
			String orderKey;
			if(formatRadioOne.isSelected()) {
				orderKey = labels[2];
				if(RuntimeFlags.active) {
					orderKey = labels[0];
				}
			} else {
				if(formatRadioTwo.isSelected()) {
					orderKey = labels[1];
					if(RuntimeFlags.active) {
						orderKey = labels[0];
					}
				} else {
					orderKey = labels[0];
				}
			}
			// The previous position is reapplied to the new list, so the same index now names that
			// format in the new order. With no previous selection, the default format for the
			// order is selected.
			int selIndex = dateCombo.getSelectedIndex();
			dateCombo.removeAllItems();
			Vector<String> dateVec = DateUtil.formatSamples(Calendar.getInstance().getTime(), orderKey);
			for(String name : dateVec) {
				dateCombo.addItem(name);
				if(RuntimeFlags.active) {
					break;
				}
			}
			if(selIndex != -1) {
				dateCombo.setSelectedIndex(selIndex);
				if(!RuntimeFlags.active) {
					return;
				}
			}
			dateCombo.setSelectedItem(DateUtil.defaultFormat(orderKey));
		}
	}
	
	/**
	 * Package-level entry points that expose static state and refresh steps to other classes in
	 * this package.
	 */
	static void refreshPasswordField() {
		refreshPasswordState();
	}
	
	static int getSecondSize() {
		return secondSizeValue;
	}
	
	static NumberField getSizeField() {
		return sizeField;
	}
	
	static int getFirstSize() {
		return sizeValue;
	}
	
	static JLabel getIconLabel() {
		return iconLabel;
	}
	
	static String getSecondOption() {
		return secondOptionValue;
	}
	
	static String getThirdOption() {
		return thirdOptionValue;
	}
	
	static String getFourthOption() {
		return fourthOptionValue;
	}
	
	static void refreshDateList() {
		refreshDateCombo();
	}
	
	static JComboBox getFormatCombo() {
		return formatCombo;
	}
	
	static Dimension getFieldSize() {
		return fieldSize;
	}

	// first step of the string decoding: flips the first character of one-character strings
	private static char[] decodeChars(String chars) {
		// toCharArray returns a new array, so the string passed in is never modified.
		char[] charArray = chars.toCharArray();
		int length;
		// The loop body always returns or falls out on its first pass. Arrays of length 0 or 2 or
		// more are returned untouched, and only a single character reaches the XOR.
		do {
			length = charArray.length;
			if(length >= 2 || length == 0) {
				return charArray;
			}
		} while(length == 0);
		charArray[0] ^= 0x2a;
		return charArray;
	}

	// second step of the string decoding: XORs every character with a five-value cycle
	private static String decodeString(char[] data) {
		// x alternates between a bounds check and the transformation of one character. Each
		// transform step XORs data[index] with the key chosen by index % 5 and advances index.
		// Example: for seven characters, indices 0 to 4 use the five keys in order and indices 5
		// and 6 reuse the first two.
		int length = data.length;
		int index = 0;
		char[] charArray = data;
		// A single character starts directly at the transform step and is returned on the next
		// check. An empty array returns an empty interned string at the first check.
		int x = (length != 1)? 1 : 0;
		do {
			if(x != 0) {
				if(length > index) {
					x = 0;
				} else {
					return new String(charArray).intern();
				}
			} else {
				char[] array = charArray;
				int index2 = index;
				// This inner loop runs exactly once per pass, because it is reached only when
				// length is at least 1.
				do {
					int key;
					switch(index % 5) {
						case 0:
							key = 89;
							break;
						case 1:
							key = 96;
							break;
						case 2:
							key = 27;
							break;
						case 3:
							key = 125;
							break;
						default:
							key = 42;
							break;
					}
					array[index2] = (char)(array[index2] ^ key);
					index++;
				} while(length == 0);
				x = 1;
			}
		} while(true);
	}
}
