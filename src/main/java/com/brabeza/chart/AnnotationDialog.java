/*
 * Shows a modal dialog, built once and reused, for creating or editing an annotation. It holds a
 * type combo whose entries come from fileNames, with matching icons loaded from the configuration
 * directory, plus a text area and three buttons. show resets choice, builds the dialog on first
 * use, loads the given annotation or blank fields, and blocks in setVisible until a button or the
 * close box hides the dialog. Callers then read choice, getAnnotationId, getSelectedType and
 * getText. The combo, text area and icons are static, so getIcon can build the combo and icons
 * before any dialog exists, and every later dialog reuses them.
 */
package com.brabeza.chart;

import com.brabeza.Item;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener {

    /**
     * Created lazily by show and reused afterwards; getAnnotationId dereferences it, so show must
     * have run at least once before that call.
     */
    private static AnnotationDialog instance      = null;

    private static JPanel      panel         = null;
    /**
     * Static, so it is built once by whichever of buildLayout or getIcon runs first; its items are
     * the fileNames strings themselves.
     */
    private static JComboBox typeCombo  = null;
    /**
     * Created by the first buildLayout and kept across dialogs; getText reads it directly, so its
     * contents after the dialog closes are the user's input.
     */
    private static JTextArea textArea     = null;

    // Result of the last dialog, set by the button that closed it; 2 when its close box did
    public static int choice = 2;

    /**
     * Type names, each also used as a file name under the configuration directory; icons is filled
     * in the same order, so an index into one is an index into the other.
     */
    private static final String[] fileNames = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    /**
     * Parallel to fileNames; it stays null until createTypeCombo runs, and getIcon uses that null
     * as its cue to build it.
     */
    private static ImageIcon[] icons = null;

    private Item       item = null;
    private Annotation annotation = null;

    private JButton deleteButton = null;
    private JButton cancelButton = null;
    private JButton defaultButton = null;

    /**
     * Texts looked up through AppConstants.getString: 0 to 2 are the delete, default and cancel
     * captions, 3 and 4 the edit and create titles, and 5 and 7 the field labels.
     */
    private static final String[] strings = {
            /* 0 */ decodeString(decodeChars("")),
            /* 1 */ decodeString(decodeChars("")),
            /* 2 */ decodeString(decodeChars("")),
            /* 3 */ decodeString(decodeChars("")),
            /* 4 */ decodeString(decodeChars("")),
            /* 5 */ decodeString(decodeChars("")),
            /* 6 */ decodeString(decodeChars("")),
            /* 7 */ decodeString(decodeChars("")),
            /* 8 */ decodeString(decodeChars("")),
            /* 9 */ decodeString(decodeChars("")),
    };

    /**
     * The main frame is the parent, and modality makes setVisible(true) in show block until the
     * dialog is hidden.
     */
    public AnnotationDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        buildLayout();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        // Widens the packed size by 25 pixels and keeps the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding rather than disposing keeps the single instance usable for the next show; the
        // close box leaves choice at the 2 that show set.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Puts the type row and the text section in panel, and puts the centered button row in the
     * south of the content pane.
     */
    private void buildLayout() {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Annotation Type
        JLabel typeLabel = new JLabel(AppConstants.getString(strings[5]) + "");
        typeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Reuses the static combo if getIcon has already built it.
        if (typeCombo == null)
            createTypeCombo();

        typeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel subPanel = new JPanel();
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.LINE_AXIS));
        subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        subPanel.add(typeLabel);
        subPanel.add(Box.createHorizontalStrut(10));
        subPanel.add(typeCombo);
        subPanel.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(10));
        panel.add(subPanel);
        panel.add(Box.createVerticalStrut(10));

        // Annotation Text
        if (textArea == null)
            textArea = new JTextArea(5, 40);

        JLabel textLabel = new JLabel(AppConstants.getString(strings[7]));
        textLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        subPanel = new JPanel();
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
        subPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        subPanel.add(textLabel);
        subPanel.add(Box.createVerticalStrut(5));
        subPanel.add(scrollPane);
        panel.add(subPanel);

        panel.add(Box.createVerticalStrut(10));

        // Buttons
        cancelButton = AppSupport.createButton(AppConstants.getString(strings[2]), this);
        // Buttons are created in this order but shown as default, delete, cancel.
        defaultButton = AppSupport.createButton(AppConstants.getString(strings[1]), this);
        deleteButton = AppSupport.createButton(AppConstants.getString(strings[0]), this);

        subPanel = new JPanel();
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.LINE_AXIS));
        subPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        subPanel.add(Box.createHorizontalGlue());
        subPanel.add(defaultButton);
        subPanel.add(Box.createRigidArea(new Dimension(10,0)));
        subPanel.add(deleteButton);
        subPanel.add(Box.createRigidArea(new Dimension(10,0)));
        subPanel.add(cancelButton);
        subPanel.add(Box.createHorizontalGlue());

        Container pane = getContentPane();
        pane.add(panel, BorderLayout.CENTER);
        pane.add(subPanel, BorderLayout.SOUTH);

        // Enter triggers defaultButton, which makes choice 1.
        getRootPane().setDefaultButton(defaultButton);
    }

    /**
     * Fixes both the combo and its renderer at 50 by 20 pixels, then fills the items and icons.
     */
    private static void createTypeCombo() {
        typeCombo = new JComboBox();

        Dimension size = new Dimension(50, 20);
        typeCombo.setSize(size);
        typeCombo.setPreferredSize(size);
        typeCombo.setMaximumSize(size);

        TypeCellRenderer renderer = new TypeCellRenderer();
        renderer.setMaximumSize(size);
        renderer.setSize(size);
        renderer.setPreferredSize(size);
        typeCombo.setRenderer(renderer);

        fillTypeCombo();
    }

    /**
     * With ChartPainter.flowMode zero, every name is added and its icon loaded; otherwise the loop
     * stops after the first name, and the rest of icons stays null.
     */
    private static void fillTypeCombo() {
        int flow = ChartPainter.flowMode;
        String configDir = AppSupport.getConfigDirectory();
        icons = new ImageIcon[fileNames.length];
        int i = 0;
        for (String fileName : fileNames) {
            icons[i++] = new ImageIcon(configDir + fileName);
            typeCombo.addItem(fileName);
            if (flow != 0)
                break;
        }
    }

    /**
     * Maps the pressed button to choice (1 default, 2 cancel, 3 delete) and hides the dialog,
     * which returns control to show's caller. With flowMode zero, cancel and default return early;
     * otherwise every test still runs, and since a source matches only one test, choice ends up
     * the same.
     */
    public void actionPerformed(ActionEvent e) {
        int flow = ChartPainter.flowMode;
        if (e.getSource() == cancelButton) {
            choice = 2;
            if (flow == 0) {
                setVisible(false);
                return;
            }
        }
        if (e.getSource() == defaultButton) {
            choice = 1;
            if (flow == 0) {
                setVisible(false);
                return;
            }
        }
        if (e.getSource() == deleteButton) {
            choice = 3;
        }
        setVisible(false);
    }

    /**
     * Resetting choice first means a dialog closed by its close box reports 2 rather than the
     * previous result.
     */
    public static void show(Item item, Annotation annotation) {
        choice = 2;
        if (instance == null)
            instance = new AnnotationDialog();

        instance.setItem(item);
        instance.setAnnotation(annotation);
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    private void setItem(Item item) {
        this.item = item;
    }

    /**
     * A null annotation gives the create title, the first type, empty text and a disabled delete
     * button. A non-null one selects the type whose name equals annotation.getType() exactly,
     * which is case-sensitive unlike getIcon, and loads its text. If no name matches, the previous
     * selection stays.
     */
    private void setAnnotation(Annotation annotation) {
        int flow = ChartPainter.flowMode;
        this.annotation = annotation;
        setTitle(annotation == null ? AppConstants.getString(strings[4]) : AppConstants.getString(strings[3]));
        if (annotation != null) {
            for (int i = 0; i < typeCombo.getItemCount(); i++) {
                if (typeCombo.getItemAt(i).equals(annotation.getType()))
                    typeCombo.setSelectedIndex(i);
                if (flow != 0)
                    break;
            }
            textArea.setText(annotation.getText());
            deleteButton.setEnabled(true);
            // With flowMode zero an existing annotation stops here; otherwise the reset below also
            // runs.
            if (flow == 0)
                return;
        }
        // fileNames has 24 entries, so when flowMode is zero the combo has items up to index 23
        // and index 0 exists whatever the flow mode.
        typeCombo.setSelectedIndex(0);
        textArea.setText("");
        deleteButton.setEnabled(false);
    }

    public static long getAnnotationId() {
        // 0 tells the caller the dialog was for a new annotation.
        return instance.annotation == null ? 0 : instance.annotation.getId();
    }

    public static String getSelectedType() {
        // The selected item is one of the fileNames strings, so this returns a type name.
        return typeCombo.getSelectedItem().toString();
    }

    public static String getText() {
        return textArea.getText();
    }

    /**
     * Case-insensitive linear search over fileNames that returns the icon at the same index, or
     * null when no name matches. With flowMode nonzero, only the first name is compared.
     */
    public static ImageIcon getIcon(String type) {
        int flow = ChartPainter.flowMode;
        if (icons == null)
            createTypeCombo();

        int i = 0;
        for (String title : fileNames) {
            if (title.equalsIgnoreCase(type))
                return icons[i];
            i++;
            if (flow != 0)
                break;
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getTypeCombo() {
        return typeCombo;
    }

    // First decoding step for an obfuscated literal: single-character input gets an extra XOR
    private static char[] decodeChars(String in) {
        // toCharArray gives a fresh array, so the in-place XOR touches no other string. For a
        // single character, both this key 104 and the index-0 key 76 in decodeString apply.
        char[] chars = in.toCharArray();
        char[] out = chars;
        if (out.length == 1)
            out[0] ^= 104;
        return out;
    }

    // Second decoding step: XOR every character with a repeating five-value key
    private static String decodeString(char[] in) {
        char[] out = in;
        for (int i = 0, len = out.length; (len > i); i++) {
            // The key depends on position only; for example, index 7 gives j = 2 and key 18.
            int j = i % 5;
            int k = j == 0 ? 76 : j == 1 ? 27 : j == 2 ? 18 : j == 3 ? 92 : 104;
            out[i] ^= k;
        }
        // intern returns the canonical String instance for the result.
        return new String(out).intern();
    }

}
