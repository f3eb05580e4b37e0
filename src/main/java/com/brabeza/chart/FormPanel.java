/*
 * Builds one row or column of the settings dialog with a BoxLayout: each add method creates a
 * control, appends it in call order and returns it so the caller can wire listeners. Number fields
 * and combo boxes are capped at their preferred size so the layout does not stretch them across
 * the panel.
 */
package com.brabeza.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of the settings dialog that lays its controls out along one axis.
 */
public class FormPanel extends JPanel {
    public FormPanel(Dimension size, int axis) {
        // The axis is a BoxLayout constant, X_AXIS for a row or Y_AXIS for a column.
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        // Equal preferred and maximum sizes keep the panel at one fixed size inside an enclosing
        // BoxLayout.
        setMaximumSize(size);
        // Left alignment lines panels up along the left edge when they are stacked in a vertical
        // box.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components)
            add(component);
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        add(label);
        return label;
    }

    public JLabel addIconLabel(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }

    /** A radio button whose action command is its text, so that a button group can tell it. */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, min, max, columns);
        // Capping after construction uses the size the column count gives, so the field keeps that
        // width.
        field.setMaximumSize(field.getPreferredSize());
        add(field);
        return field;
    }

    public JComboBox addComboBox(Vector<String> entries, String selected) {
        JComboBox<String> combo = new JComboBox<String>(entries);
        // On a non-editable combo a value not among the entries leaves the first entry selected,
        // and with equal texts the first match wins.
        combo.setSelectedItem(selected);
        combo.setMaximumSize(combo.getPreferredSize());
        add(combo);
        return combo;
    }
}
